/*
 * Confirmation page for one cash-in order. initData reads a CashOrderItemBean from the
 * "intent_data" argument, shows its amount, merchant and store, and enables the buttons only while
 * the status is "CONFIRMING". The buttons and the countdown call back into CashInActivity, so this
 * fragment must be hosted there. A 240-second timer restarts on every resume and triggers
 * onCashInOrderTimeOut when it ends; onDestroy cancels it. As a PageDyn, the fragment receives
 * server-side labels through updateUIElements, keyed under its pageId.
 */
package com.evdatro.android.eatm.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.evdatro.android.base.BaseFragment;
import com.evdatro.android.eatm.domain.entity.CashOrderItemBean;
import com.evdatro.android.env.Env;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.view.GBaseTitle;
import com.ralrara.android.common.util.NumberFormatUtil;
import com.ralrara.android.common.util.StringUtil;

import java.util.concurrent.atomic.AtomicReference;

public class CashInConfirmFragment extends BaseFragment implements View.OnClickListener, PageDyn {
    private static final String TAG = CashInConfirmFragment.class.getSimpleName();
    private GBaseTitle title;
    private TextView cashInConfirmAmount;
    private TextView cashInMerchant;
    private TextView cashInStore;
    private TextView cashInOrderCancel;
    private TextView cashInOrderConfirm;

    private CountDownTimer countDownTimer;
    private TextView tvCashinType;
    private TextView tvCashinCashin;
    private TextView tvCashinMerchant;
    private TextView tvCashinStore;

    /**
     * The delegate is bound to this page; initData calls its onCreate once the order data is
     * shown.
     */
    PageDynDelegate pageDynDelegate = new PageDynDelegate(this);

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_cashin_confirm;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        title = view.findViewById(R.id.eatm_cash_in_pending_title);
        cashInConfirmAmount = view.findViewById(R.id.cash_in_confirm_amount);
        tvCashinType = view.findViewById(R.id.tv_cashin_type);
        tvCashinCashin = view.findViewById(R.id.tv_cashin_cashin);
        tvCashinMerchant = view.findViewById(R.id.tv_cashin_merchant);
        cashInMerchant = view.findViewById(R.id.cash_in_merchant);
        tvCashinStore = view.findViewById(R.id.tv_cashin_store);
        cashInStore = view.findViewById(R.id.cash_in_store);
        cashInOrderCancel = view.findViewById(R.id.cash_in_order_cancel);
        cashInOrderConfirm = view.findViewById(R.id.cash_in_order_confirm);
        cashInOrderCancel.setOnClickListener(this);
        cashInOrderConfirm.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if(bundle != null){
            // A missing bean leaves the texts empty and the buttons in their layout state.
            CashOrderItemBean orderBean = (CashOrderItemBean) bundle.getSerializable("intent_data");
            bean = orderBean;
            if(orderBean != null){
                CashOrderItemBean.AmountBean amountBean = orderBean.amount;
                if(amountBean != null){
                    // The amount text must be numeric; parseDouble throws on null or non-numeric
                    // input.
                    double amount = Double.parseDouble(amountBean.amount);
                    // An AtomicReference lets the lambda set the text. If the language lookup
                    // fails, the lambda never runs and the amount shows as an empty string.
                    AtomicReference<String> showAmount = new AtomicReference<>("");
                    Env.findCurrentLang().rightValue().foreach(lang -> {
                        // Produces the currency, a space, then the amount as formatted by
                        // NumberFormatUtil.keepTwoDecimals.
                        showAmount.set(String.format("%s %s",amountBean.currency, NumberFormatUtil.keepTwoDecimals(amount, true)));
                    });
                    cashInConfirmAmount.setText(showAmount.get());
                }
                String merchantName = orderBean.merchantName;
                cashInMerchant.setText(TextUtils.isEmpty(merchantName) ? "" : merchantName);
                String storeName = orderBean.storeName;
                cashInStore.setText(TextUtils.isEmpty(storeName) ? "" : storeName);

                // Any other status, including null, disables both buttons.
                if (StringUtil.strEquals("CONFIRMING", orderBean.status)) {
                    cashInOrderCancel.setEnabled(true);
                    cashInOrderConfirm.setEnabled(true);
                } else {
                    cashInOrderCancel.setEnabled(false);
                    cashInOrderConfirm.setEnabled(false);
                }
            }
        }

        pageDynDelegate.onCreate(getContext());
    }

    @Override
    public void onClick(View v) {
        if (CheckClickUtil.isFastClick())
            return;
        int id = v.getId();
        // Cancel goes to onCashInOrderReject, not onCashInOrderCancel.
        if (id == R.id.cash_in_order_cancel) {
            ((CashInActivity) getActivity()).onCashInOrderReject();
        } else if (id == R.id.cash_in_order_confirm) {
            ((CashInActivity) getActivity()).onCashInOrderConfirm();
        }
    }

    private CashOrderItemBean bean;

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // The timer is built once and reused on later resumes.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(240000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    ((CashInActivity) getActivity()).onCashInOrderTimeOut();
                }
            };
        }
        // Cancelling before start makes every resume restart the full 240000 ms countdown, which
        // ticks each second with no per-tick work.
        countDownTimer.cancel();
        countDownTimer.start();
        Log.d(TAG, "countDownTimer start");
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Cancelling and nulling the timer keeps onFinish from reaching the activity after this
        // fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    @Override
    public PageID pageId() {
        // Keys read in updateUIElements start with this page id.
        return PageID.with("/sdk/cashIn/confirm");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Labels change only when the result succeeds and the key is present; otherwise they keep
        // their current text.
        result.rightValue().foreach(staticUIElement -> {
            staticUIElement.elementOfKey("/sdk/cashIn/confirm/sdk_pxr_confirm_title").foreach(text -> title.setTitle(text));
            staticUIElement.elementOfKey("/sdk/cashIn/confirm/pxr_sdk_confrim_item_type").foreach(text -> tvCashinType.setText(text));
            staticUIElement.elementOfKey("/sdk/cashIn/confirm/pxr_sdk_cash_in_title").foreach(text -> tvCashinCashin.setText(text));
            staticUIElement.elementOfKey("/sdk/cashIn/confirm/pxr_sdk_confirm_item_merchant").foreach(text -> tvCashinMerchant.setText(text));
            staticUIElement.elementOfKey("/sdk/cashIn/confirm/pxr_sdk_confirm_item_store").foreach(text -> tvCashinStore.setText(text));
            staticUIElement.elementOfKey("/sdk/cashIn/confirm/pxr_sdk_cancel").foreach(text -> cashInOrderCancel.setText(text));
            staticUIElement.elementOfKey("/sdk/cashIn/confirm/pxr_sdk_confirm").foreach(text -> cashInOrderConfirm.setText(text));
        });
    }
}
