/*
 * Drives the payment step of the cash desk screen. It shows or hides the order-info panel on the
 * owning activity. For the chosen payment method it starts either native card binding through the
 * cashdesk API or a web page, then hands the resulting card id or token to a presenter callback.
 * Each goto method stores its callback before launching a flow. The result arrives either in the
 * bind-card lambda or later in onActivityResult, which the activity must forward and which matches
 * on the request codes below.
 */
package com.evdatro.android.lego.cashdesk.view.control;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.cashdesk.domain.value.order.UniOrder;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentAuthExtra;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentMethod;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentMethodType;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.QuickPay;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.RedirectUrl;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.SessionPay;
import com.evdatro.android.cashdesk.presenter.PaymentOrderConfirmPresenter;
import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.lego.cashdesk.view.BaseCashDeskActivity;
import com.evdatro.android.lego.cashdesk.view.CashDeskWebActivity;
import com.evdatro.android.lego.cashdesk.view.R;
import com.evdatro.android.module.oauth.api.OauthApi;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.cashdesk.api.BindCardResult;
import com.evdatro.cashdesk.api.BindCardType;
import com.evdatro.cashdesk.api.CashdeskApi;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付的基类
 */
public class BasePaymentControl implements BaseCashDeskControl {

    /**
     * onActivityResult branches on these request codes; SESSION_PAY_CODE and ONLINE_BANK_CODE are
     * also passed to startActivityForResult here, so web-page results come back to the matching
     * branch.
     */
    public static final int SESSION_PAY_CODE = 100;
    public static final int QUICK_PAY_CODE = 101;
    public static final int ONLINE_BANK_CODE = 102;
    public static final int PWD_SETED_BACK = 106;
    public static final int SESSION_PAY_NATIVE = 107;
    private TextView tvOrderPayee;

    BaseCashDeskActivity activity;

    /**
     * These callbacks are shared state, set just before a flow starts and read when its result
     * arrives. They stay null until then, so a result for a flow not started from this object
     * would fail when the callback is invoked.
     */
    public PaymentOrderConfirmPresenter.View.SessionPayAuthInfoCallback sessionPayAuthInfoCallback;
    public PaymentOrderConfirmPresenter.View.OnlineBankPayAuthInfoCallback onlineBankPayAuthInfoCallback;
    public PaymentOrderConfirmPresenter.View.QuickPayAuthInfoCallback quickPayAuthInfoCallback;

    public LinearLayout ll_order_info;

    @Override
    public void updatePaymentOrderDetail(UniOrder paymentOrderDetail, PaymentMethod selectPaymethod, boolean isInit) {

    }

    /**
     * Panel visibility doubles as the paying flag: showOrderInfo makes this true and
     * dismissOrderInfo makes it false.
     */
    public boolean isPaying() {
        return ll_order_info.getVisibility() == View.VISIBLE;
    }

    /**
     * Runs from the constructor, so both views are bound before any show, dismiss or isPaying
     * call.
     */
    private void initView() {
        tvOrderPayee = findViewById(R.id.tv_order_payee);
        ll_order_info = findViewById(R.id.ll_order_info);
    }

    public BasePaymentControl(BaseCashDeskActivity activity) {
        this.activity = activity;
        initView();
    }

    @Override
    public BaseCashDeskActivity getActivity() {
        return activity;
    }

    public void showOrderInfo() {
        ll_order_info.setVisibility(View.VISIBLE);
        //普通支付的时候，需要显示关闭按钮
        activity.iv_close.setText(R.string.payby_iconf_close);
        tvOrderPayee.setVisibility(View.VISIBLE);
        // Showing the order hides the cash desk title; dismissOrderInfo restores neither the title
        // nor the close icon text.
        activity.tv_cash_desk_title.setVisibility(View.GONE);
    }

    public void dismissOrderInfo() {
        ll_order_info.setVisibility(View.GONE);
        tvOrderPayee.setVisibility(View.GONE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SESSION_PAY_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // A successful web page must return an intent; a missing one throws AssertionError
                // instead of passing a null token on.
                if (data == null) throw new AssertionError();
                String cardToken = data.getStringExtra("cardToken");
                // The web flow returns a token, so the extra is (token, null); the native branch
                // below passes (null, cardId) instead.
                sessionPayAuthInfoCallback.onGetExtra(new PaymentAuthExtra.SessionPayExtra(cardToken, null));
            }
        } else if (requestCode == SESSION_PAY_NATIVE) {
            // Here a cancelled result or missing intent is ignored, and no callback is invoked.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String cardId = data.getStringExtra("cardId");
                sessionPayAuthInfoCallback.onGetExtra(new PaymentAuthExtra.SessionPayExtra(null, cardId));
            }
        } else if (requestCode == QUICK_PAY_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String cardId = data.getStringExtra("cardId");
                quickPayAuthInfoCallback.onGetExtra(new PaymentAuthExtra.QuickPayExtra(cardId));
            }
        } else if (requestCode == ONLINE_BANK_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) throw new AssertionError();
                String cardToken = data.getStringExtra("cardToken");
                onlineBankPayAuthInfoCallback.onGetExtra(new PaymentAuthExtra.OnlineBankPayExtra(cardToken));
            }
        }
    }


    public void gotQuickPay(QuickPay paymentMethod, PaymentOrderConfirmPresenter.View.QuickPayAuthInfoCallback callback, boolean isNeedShowLoadingDialog) {
        this.quickPayAuthInfoCallback = callback;

        //直接跳转原生
        Map<String, String> param = new HashMap<>();
        // Serialized as a JSON object with the keys isBindPay, CardType and paymentToken; the
        // session-pay native path builds the same object.
        param.put("isBindPay", "Y");
        param.put("CardType", paymentMethod.cardType.value);
        param.put("paymentToken", activity.mOrderToken);
        String jsonParam = GsonUtils.toJson(param);
        ApiUtils.getApi(CashdeskApi.class).startBindCard(activity, jsonParam, (success, json) -> {
            // A failed or empty response does nothing here, whereas the session-pay native path
            // shows an error dialog.
            if (success && !TextUtils.isEmpty(json)) {
                if (isNeedShowLoadingDialog) {
                    // The loading dialog is shown with an empty message and is not dismissed in
                    // this class.
                    LoadingDialog.showLoading(activity, "", false);
                }
                quickPayAuthInfoCallback.onGetExtra(new PaymentAuthExtra.QuickPayExtra(GsonUtils.fromJson(json, BindCardResult.class).cardId));
            }
        });
    }

    /**
     * On failure this handler passes itself to the error dialog, so any result that dialog reports
     * comes back here.
     */
    private final EventDistribution.Callback<String> bankCardResult = new EventDistribution.Callback<String>() {
        @Override
        public void onResult(boolean isSuc, String result) {
            if (isSuc) {
                //绑卡成功后返回
                activity.basePaymentMethodControl.needRefresh = true;
                //银行卡绑定成功后，刷新列表并选中新卡
                Map<String, Object> map = GsonUtils.fromJson(result, Map.class);
                // The result is parsed as a generic map and its cardId entry is cast to String;
                // needRefresh is set beforehand so the method list is reloaded.
                activity.mPresenter.bindCardAndSelect(PaymentMethodType.NyuCardPay, (String) map.get("cardId"));

            } else {
                ApiUtils.getApi(OauthApi.class).showOauthErrorDialog(activity, result, bankCardResult);
            }

        }
    };

    public void gotoSessionPayH5(SessionPay sessionPay, PaymentOrderConfirmPresenter.View.SessionPayAuthInfoCallback callback) {
        this.sessionPayAuthInfoCallback = callback;

        // The branch is chosen by a substring of the redirect URL: a URL containing
        // "native-quick-pay" binds natively, and any other URL opens the web page under
        // SESSION_PAY_CODE.
        boolean isNative = sessionPay.redirectUrl.value.contains("native-quick-pay");
        if (isNative) {//原生
            Map<String, String> param = new HashMap<>();
            param.put("isBindPay", "Y");
            param.put("CardType", sessionPay.cardType.value);
            param.put("paymentToken", activity.mOrderToken);
            String jsonParam = GsonUtils.toJson(param);
            ApiUtils.getApi(CashdeskApi.class).startBindCard(activity, jsonParam, (success, json) -> {
                if (success && !TextUtils.isEmpty(json)) {
                    BindCardResult bindCardResult = GsonUtils.fromJson(json, BindCardResult.class);
                    // The returned card type decides the outcome. A bank card goes to the callback
                    // with its card id. An NYU card refreshes the list and selects the new card
                    // without calling the callback. Any other type does nothing.
                    if (TextUtils.equals(bindCardResult.cardType.value, BindCardType.bankCard.value)) {
                        sessionPayAuthInfoCallback.onGetExtra(new PaymentAuthExtra.SessionPayExtra(null, GsonUtils.fromJson(json, BindCardResult.class).cardId));
                    } else if (TextUtils.equals(bindCardResult.cardType.value, BindCardType.NYUCard.value)) {
                        activity.basePaymentMethodControl.needRefresh = true;
                        //nyu卡绑定成功后，刷新列表并选中新卡
                        activity.mPresenter.bindCardAndSelect(PaymentMethodType.NyuCardPay, bindCardResult.cardId);
                    }
                } else {
                    // On failure or an empty response, the raw response is shown in an error
                    // dialog, with bankCardResult as its callback.
                    ApiUtils.getApi(OauthApi.class).showOauthErrorDialog(activity, json, bankCardResult);
                }
            });

        } else {//H5

            Intent intent = new Intent(activity, CashDeskWebActivity.class);
            intent.putExtra("intent_web_url", sessionPay.redirectUrl.value);
            activity.startActivityForResult(intent, SESSION_PAY_CODE);
        }

    }

    /**
     * Online bank payment always goes through the web page, and its token is delivered by the
     * ONLINE_BANK_CODE branch of onActivityResult.
     */
    public void gotoOnlineBankPayH5(RedirectUrl url, PaymentOrderConfirmPresenter.View.OnlineBankPayAuthInfoCallback callback) {
        this.onlineBankPayAuthInfoCallback = callback;
        Intent mIntent = new Intent(activity, CashDeskWebActivity.class);
        mIntent.putExtra("intent_web_url", url.value);
        activity.startActivityForResult(mIntent, ONLINE_BANK_CODE);
    }

}
