/*
 * Runs the cash-desk payment confirmation screen. It reads an order token from a deep-link URI
 * (in-app-purchase mode) or from intent extras, builds a PaymentOrderConfirmPresenter, and on the
 * first resume asks it to load the order, which comes back through updatePaymentOrderDetail. Panel
 * work is split across five control objects (card/CVV, payment, method list, discount, fast auth),
 * each built with this activity and sharing its views and public fields. The presenter drives
 * payment through view callbacks such as showCVVAuth, gotQuickPay and the device-pay entry points.
 * gotoPaymentResultView builds a PayResultWrap, optionally polls for the final status, and
 * toResultPage hands the wrap to the static host callback or to CashDeskPayResultActivity. Each
 * site that fires a static callback sets it to null afterwards, so the callbacks are one-shot.
 */
package com.evdatro.android.lego.cashdesk.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.cashdesk.domain.repo.impl.request.auth.GPointParam;
import com.evdatro.android.cashdesk.domain.repo.impl.response.protocol.ProtocolResponse;
import com.evdatro.android.cashdesk.domain.repo.impl.response.protocol.ProtocolSignResponse;
import com.evdatro.android.cashdesk.domain.service.ApplicationService;
import com.evdatro.android.cashdesk.domain.value.TokenizationModel;
import com.evdatro.android.cashdesk.domain.value.basic.CurrencyCode;
import com.evdatro.android.cashdesk.domain.value.basic.PartnerID;
import com.evdatro.android.cashdesk.domain.value.basic.YesNo;
import com.evdatro.android.cashdesk.domain.value.iap.IAPAppID;
import com.evdatro.android.cashdesk.domain.value.iap.IAPChallenge;
import com.evdatro.android.cashdesk.domain.value.iap.IAPDeviceID;
import com.evdatro.android.cashdesk.domain.value.iap.IAPSign;
import com.evdatro.android.cashdesk.domain.value.order.PayeeName;
import com.evdatro.android.cashdesk.domain.value.order.UniOrder;
import com.evdatro.android.cashdesk.domain.value.order.money.MoneyPart;
import com.evdatro.android.cashdesk.domain.value.payment.PaymentStatusResult;
import com.evdatro.android.cashdesk.domain.value.payment.UniOrderToken;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.CVVPlain;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.ChannelCode;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.DevicePay;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.GreenPointPay;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentAuthExtra;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentMethod;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.QuickPay;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.RedirectUrl;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.SessionPay;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.TripleDUrl;
import com.evdatro.android.cashdesk.domain.value.result.PaymentOrderNO;
import com.evdatro.android.cashdesk.domain.value.result.PaymentResultDetail;
import com.evdatro.android.cashdesk.presenter.PaymentOrderConfirmPresenter;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.events.domain.event.capctrl.OpenResetPwdEvent;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.api.CashDeskApi;
import com.evdatro.android.hundun.dto.HundunAmount;
import com.evdatro.android.hundun.dto.identify.IdentifyHint;
import com.evdatro.android.hundun.dto.identify.IdentifyResult;
import com.evdatro.android.lego.cashdesk.view.control.BaseCardPaymentControl;
import com.evdatro.android.lego.cashdesk.view.control.BaseDiscountControl;
import com.evdatro.android.lego.cashdesk.view.control.BaseFastAuthControl;
import com.evdatro.android.lego.cashdesk.view.control.BasePaymentControl;
import com.evdatro.android.lego.cashdesk.view.control.BasePaymentMethodControl;
import com.evdatro.android.lego.cashdesk.view.countly.CashdeskBuryingPoint;
import com.evdatro.android.lego.cashdesk.view.util.PayStatusHelper;
import com.evdatro.android.lego.cashdesk.view.util.PaymentMethodUtil;
import com.evdatro.android.lego.cashdesk.view.util.StringUtil;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.payment.api.PaymentApi;
import com.evdatro.android.payment.api.callback.LoadPaymentDataCallback;
import com.evdatro.android.payment.api.value.CardDetails;
import com.evdatro.android.payment.api.value.GatewayName;
import com.evdatro.android.payment.api.value.MerchantId;
import com.evdatro.android.payment.api.value.PaymentToken;
import com.evdatro.android.payment.api.value.PublicKey;
import com.evdatro.android.payment.profile.api.ProfileApi;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.CommonDialog;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.StatusBarUtil;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.cashdesk.api.CashDeskBootConfig;
import com.evdatro.cashdesk.api.CashDeskNotEnoughCallBack;
import com.evdatro.cashdesk.api.PayMethod;
import com.evdatro.cashdesk.api.PayResultWrap;
import com.evdatro.cashdesk.api.PayStatus;
import com.evdatro.cashdesk.api.PaymentResultCallback;
import com.evdatro.cashdesk.api.UnionDiscount;
import com.evdatro.lego.android.base.utils.ApiUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the presenter's View and CashDeskView and as the shared context for every control. Many
 * fields are public and mutable, and the controls receive this activity in their constructors, so
 * state such as mPaymentOrderDetail or the selected method is shared between them and this class.
 */
public class BaseCashDeskActivity extends BaseActivity implements View.OnClickListener, PaymentOrderConfirmPresenter.View, PageDyn, PaymentOrderConfirmPresenter.CashDeskView {
    /**
     * Request code for CashDeskPayResultActivity. onActivityResult uses it to either finish with
     * RESULT_OK or send the user back to the payment-method list.
     */
    public static final int RESULT_PAGE_CODE = 10004;
    /**
     * Static, so every instance shares one host callback. It is set to null right after onCancel
     * or gotoPaymentResultView fires, so a host must register again for each cash-desk session.
     */
    public static PaymentResultCallback paymentResultCallback;
    /**
     * Static and one-shot as well: showNotEnoughError hands the error to it, finishes, and clears
     * it together with paymentResultCallback.
     */
    public static CashDeskNotEnoughCallBack notEnoughCallBack;
    /**
     * Failure option from the most recent gotoPaymentResultView. It stays null until the first
     * result arrives, and toResultPage reads it to pick the result route.
     */
    public Option<HundunError> errorOption;
    /**
     * Set by handlerScheme: true for URI launches, false for extras launches. It picks the theme
     * in onCreate and adds an IAPChallenge to the first load. It also makes closing and business
     * errors report status "F" back to the calling package.
     */
    public boolean isIAPPay = false;
    /**
     * Cleared in onActivityResult when the password-setting request returns OK.
     */
    public boolean isWrong;
    public PaybyIconfontTextView iv_close;
    public TextView tv_pay_currency, tv_pay_amount, tv_cash_desk_title;
    public ImageView iv_merchant_logo, iv_cashier_confirm_device_pay;
    public PaymentOrderConfirmPresenter mPresenter;
    public UniOrder mPaymentOrderDetail;
    public PayMethod mPayCodePaymentMethod;
    /**
     * Card value returned by a device-pay flow. A failed load resets it to an empty string, and
     * gotoPaymentResultView copies it into the DevicePay method so the result page can show it.
     */
    private String devicePayCardNo;
    /**
     * Fund-out mode comes only from the isFundout extra, defaulting to false and staying false for
     * URI launches. It is passed to the presenter, switches updatePaymentOrderDetail to the
     * transfer layout, skips polling, and suppresses the refresh after a protocol is signed.
     */
    public boolean mIsFundout;
    /**
     * Optional text from the orderInfo extra. When it is non-empty it replaces the order
     * description in tvOrderPayee in both layouts.
     */
    public String orderInfo;
    public LinearLayout ll_cash_desk, layout_cashier_confirm_device_pay;
    public RelativeLayout rl_transfer, rl_fees;
    public TextView tvOrderPayee, tvOrderType, tvOrderGreyAmount, tv_transfer_key, tv_transfer_amount, tv_fee_desc,
            tv_fee_amount, tv_approximately, tv_confirm_pay, tv_activate_wallet, tv_pwd_forget;
    public BasePaymentControl basePaymentControl;
    public BasePaymentMethodControl basePaymentMethodControl;
    public BaseFastAuthControl baseFastAuthControl;
    BaseCardPaymentControl baseCardPaymentControl;
    public BaseDiscountControl baseDiscountControl;
    /**
     * True until the first onResume has asked the presenter to load the order. Later resumes
     * refresh only when the method control sets needRefresh.
     */
    public boolean isFirst = true;
    /**
     * Limits the page-render analytics event to one per activity. It turns false only once both
     * the order number and the token are available, so an update without them leaves the next
     * update to try again.
     */
    private boolean isFirstRecord = true;
    private long currentTime = System.currentTimeMillis();
    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * activity is STARTED. The gotoGooglePay methods pass this launcher to PaymentApi and the
     * sheet's result lands here. RESULT_OK is decoded into a token plus card details.
     * RESULT_CANCELED and any other code do nothing, so the confirm button keeps whatever state it
     * had.
     */
    ActivityResultLauncher<IntentSenderRequest> resolvePaymentForResult = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(), result -> {
                switch(result.getResultCode()) {
                    case Activity.RESULT_OK:
                        ApiUtils.getApi(PaymentApi.class).handlePaymentDataSuccess(result.getData(), new LoadPaymentDataCallback() {

                            @Override
                            public void onLoadPaymentDataSuccess(PaymentToken paymentToken, CardDetails cardDetails) {
                                // The presenter's tokenization model picks the decrypt mode sent
                                // with the token. Merchant yields "MERCHANT_DECRYPT" and any other
                                // model yields "GATEWAY_DECRYPT"; the card details travel in the
                                // extra either way.
                                final TokenizationModel tokenizationModel = mPresenter.getTokenizationModel();
                                final PaymentAuthExtra.DevicePayExtra extra;
                                if (tokenizationModel.equals(TokenizationModel.Merchant)) {
                                    extra = new PaymentAuthExtra.DevicePayExtra(paymentToken.value, "MERCHANT_DECRYPT", cardDetails.value);
                                } else {
                                    extra = new PaymentAuthExtra.DevicePayExtra(paymentToken.value, "GATEWAY_DECRYPT", cardDetails.value);
                                }
                                // Saved so gotoPaymentResultView can show the card on the result
                                // page. The extra is forwarded only if a callback was stored by
                                // one of the gotoGooglePay methods.
                                devicePayCardNo = cardDetails.value;
                                // 通知业务层
                                if (BaseCashDeskActivity.this.callback != null)
                                    BaseCashDeskActivity.this.callback.onGetExtra(extra);
                            }

                            @Override
                            public void onLoadPaymentDataFail(Exception e) {
                                try {
                                    // Clearing the card and re-enabling the confirm button lets
                                    // the user try again. An exception from the button update is
                                    // caught and logged rather than propagated.
                                    devicePayCardNo = "";
                                    updateConfirmPayButtonEnable(true);
                                } catch(Exception e1) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case Activity.RESULT_CANCELED:
                        // The user canceled the sequence.
                        // 不需要干任何事情
                        break;
                }
            });
    /**
     * Stored by gotoGooglePayByGateWay and gotoGooglePayByMerchant just before the sheet opens,
     * because the launcher's handler has no other route to the presenter's callback. It is
     * null-checked before use.
     */
    private DevicePayAuthCallback callback;
    public boolean isShowingPassword = false;
    /**
     * returnUrl and pkg come from the launch data. toDefaultResultPage and toResultPage copy them
     * into PayResultWrap; for URI launches either may be null when the parameter is absent.
     */
    public String returnUrl = "";
    public String pkg = "";
    /**
     * Created by gotoPaymentResultView and completed by showPollingPayResult. Every result-page
     * path reads it, so gotoPaymentResultView must run before showPollingPayResult or
     * toResultPage.
     */
    public PayResultWrap payResultWrap;
    public String mFrom;
    /**
     * Raw launch values. The iap ones are filled only by URI launches and feed the IAPChallenge
     * built in onResume; mOrderToken is used on every load and refresh.
     */
    public String mOrderToken, mIapAppId, mIapDeviceId, mIapSign, mPartnerId;
    public ChannelCode siginChannelCode;
    public final String TAG = "CashDeskActivity";

    /**
     * Entry point for hosts; it always starts CashDeskActivity, not this base class. A null
     * context launches nothing. Optional config values become extras only when present, so
     * handlerScheme falls back to its defaults for the rest. With a request code the cash desk
     * starts for result, and a confirmed result page then finishes it with RESULT_OK for the host.
     */
    public static void startCashDesk(Activity context, CashDeskBootConfig bootConfig) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CashDeskActivity.class);
        intent.putExtra("token", bootConfig.token);
        bootConfig.isFundout.foreach(isfundOut -> intent.putExtra("isFundout", isfundOut));
        bootConfig.orderInfo.foreach(orderInfo -> intent.putExtra("orderInfo", orderInfo));
        bootConfig.returnUrl.foreach(returnUrl -> intent.putExtra("returnUrl", returnUrl));
        bootConfig.paymentResponse.foreach(response -> intent.putExtra("payCodePaymethod", response));
        if (bootConfig.requestCode.isSome()) {
            context.startActivityForResult(intent, bootConfig.requestCode.unsafeGet());
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Replaces any earlier registration; because the field is static, this must be called before
     * launch for the callback to be fired for that session.
     */
    public static void setPaymentResultCallback(PaymentResultCallback callback) {
        paymentResultCallback = callback;
    }

    public static void setNotEnoughCallBack(CashDeskNotEnoughCallBack callBack) {
        notEnoughCallBack = callBack;
    }

    /**
     * The same fade pair is used on entry and, below, on finish, so the cash desk blends in over
     * the calling screen.
     */
    @Override
    protected void setTransition() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void setCustomFinishTransition() {
        super.setCustomFinishTransition();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * On API level 26 the platform rejects a fixed orientation for activities with a translucent
     * theme, which is what non-IAP launches use. That version is therefore left unspecified and
     * every other version is locked to portrait.
     */
    public void setOrientation() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_cash_desk;
    }

    /**
     * Binds the shared views and their listeners. The cash-desk container starts INVISIBLE and
     * showCashdeskView reveals it after the first order update, so the layout is not shown before
     * an order is rendered.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        ll_cash_desk = findViewById(R.id.ll_cash_desk);
        ll_cash_desk.setVisibility(View.INVISIBLE);
        iv_close = findViewById(R.id.iv_close);
        RelativeLayout layout_iv_close = findViewById(R.id.layout_iv_close);
        layout_iv_close.setOnClickListener(this);
        tv_cash_desk_title = findViewById(R.id.tv_cash_desk_title_method);
        tv_pay_currency = findViewById(R.id.tv_pay_currency);
        tv_pay_amount = findViewById(R.id.tv_pay_amount);
        iv_merchant_logo = findViewById(R.id.iv_merchant_logo);
        rl_transfer = findViewById(R.id.rl_receive);
        tv_transfer_key = findViewById(R.id.textLeft);
        tv_transfer_amount = findViewById(R.id.textRight);
        tv_transfer_key.setText(StringResource.getStringByKey("text_cashdesk_transfer_amount", R.string.text_cashdesk_transfer_amount));
        tvOrderPayee = findViewById(R.id.tv_order_payee);
        tvOrderType = findViewById(R.id.tv_order_type);
        tvOrderGreyAmount = findViewById(R.id.tv_grey_amount);
        // Strike-through marks the grey amount as the original price. updatePaymentOrderDetail
        // shows it only when it differs from what is paid, or in fund-out mode.
        tvOrderGreyAmount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        rl_fees = findViewById(R.id.rl_fees);
        tv_fee_desc = findViewById(R.id.tv_fee_desc);
        tv_fee_desc.setText(StringResource.getStringByKey("/sdk/cashDesk/confirm/fee", getString(R.string.cashdesk_fee)));
        tv_fee_amount = findViewById(R.id.tv_fee_amount);
        tv_approximately = findViewById(R.id.tv_approximately);
        tv_confirm_pay = findViewById(R.id.tv_confirm_pay);
        layout_cashier_confirm_device_pay = findViewById(R.id.layout_cashier_confirm_device_pay);
        iv_cashier_confirm_device_pay = findViewById(R.id.iv_cashier_confirm_device_pay);
        tv_activate_wallet = findViewById(R.id.tv_activate_wallet);
        tv_pwd_forget = findViewById(R.id.tv_pwd_forget);
        tv_pwd_forget.setOnClickListener(v -> handleForgetPWD());
        tv_confirm_pay.setText(StringResource.getStringByKey("text_cashdesk_process_pay", R.string.text_cashdesk_process_pay));
        tv_activate_wallet.setText(StringResource.getStringByKey("text_cashdesk_activate_wallet", R.string.text_cashdesk_activate_wallet));
        tv_confirm_pay.setOnClickListener(this);
        layout_cashier_confirm_device_pay.setOnClickListener(this);
        tv_activate_wallet.setOnClickListener(this);
        // initControl runs before initPresenter, so the controls exist before the presenter can
        // call back into the view methods that forward to them.
        initControl();
        StatusBarUtil.getInstance().transparentStatusBar(this, R.id.view_temp, true);
        initPresenter();
    }

    /**
     * Each control is built with this activity. Most view methods below call the controls without
     * null checks, so all five must exist before any presenter callback.
     */
    protected void initControl() {
        baseCardPaymentControl = new BaseCardPaymentControl(this);
        basePaymentControl = new BasePaymentControl(this);
        basePaymentMethodControl = new BasePaymentMethodControl(this);
        baseDiscountControl = new BaseDiscountControl(this);
        baseFastAuthControl = new BaseFastAuthControl(this);
    }

    /**
     * The fast-click guard drops repeated taps, then ProfileApi opens the forgotten-password flow
     * with this activity as context.
     */
    public void handleForgetPWD() {
        if (CheckClickUtil.isFastClick())
            return;
        ApiUtils.getApi(ProfileApi.class).forgetPwd(BaseCashDeskActivity.this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    /**
     * Page ID under which this screen registers with PageDyn. The load and update hooks around it
     * do nothing here.
     */
    @Override
    public PageID pageId() {
        return PageID.with("/sdk/cashDesk/confirm");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {

    }

    @Override
    protected void beforeSetContentView() {

        super.beforeSetContentView();
    }

    /**
     * initData runs first because the theme choice depends on isIAPPay, which handlerScheme sets.
     * Orientation and theme are applied before super.onCreate: IAP launches get the default theme
     * and all others the transparent one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOrientation();

        initData(getIntent());
        if (isIAPPay) {
            setTheme(ThemeUtils.getInstance().getDefaultTheme());
        } else {
            setTheme(ThemeUtils.getInstance().getTransparentTheme());
        }
        super.onCreate(savedInstanceState);
    }

    public void initData(Intent intent) {
        handlerScheme(intent);
    }

    /**
     * The fund-out flag is fixed when the presenter is built, from the data parsed in onCreate. A
     * pay-code method from the extras switches the presenter into pay-code mode.
     */
    public void initPresenter() {
        mPresenter = new PaymentOrderConfirmPresenter(new ApplicationService(), this, mIsFundout);
        if (mPayCodePaymentMethod != null) {
            mPresenter.setIsPayCode(true);
        }
    }

    /**
     * Handles two launch forms. With a URI, "ft" is the order token, iapAppId falls back to
     * "FakeApp" when missing, and the other parameters may be null. Without one, values come from
     * the extras set by startCashDesk and isFundout defaults to false. A preloadPayment failure is
     * only logged, so a payment-library problem does not stop the launch.
     */
    public void handlerScheme(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            mOrderToken = data.getQueryParameter("ft");
            mPartnerId = data.getQueryParameter("iapPartnerId");
            mIapSign = data.getQueryParameter("iapSign");
            mIapDeviceId = data.getQueryParameter("iapDeviceId");
            mFrom = data.getQueryParameter("from");
            mIapAppId = Option.lift(data.getQueryParameter("iapAppId")).getOrElse(() -> "FakeApp");
            returnUrl = data.getQueryParameter("returnUrl");
            pkg = data.getQueryParameter("pkg");
            isIAPPay = true;
        } else {
            mOrderToken = intent.getStringExtra("token");
            mIsFundout = intent.getBooleanExtra("isFundout", false);
            orderInfo = intent.getStringExtra("orderInfo");
            returnUrl = intent.getStringExtra("returnUrl");
            mPayCodePaymentMethod = (PayMethod) intent.getSerializableExtra("payCodePaymethod");
            isIAPPay = false;
        }
        try {
            ApiUtils.getApi(PaymentApi.class).preloadPayment();
        } catch(Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * The intent is re-parsed, but the theme, presenter and isFirst are not reset. onResume will
     * therefore not call initializeView for the new token.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData(intent);
    }

    /**
     * The back key is not passed on to the superclass, so the framework's back handling does not
     * run. Leaving goes through the close button in onClick instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The method control's onResume runs before needRefresh is read. The first resume loads the
     * order and attaches an IAPChallenge built from the four IAP parameters only for URI launches.
     * A later resume with needRefresh set re-requests the view and resends the selected coupons.
     */
    @Override
    public void onResume() {
        super.onResume();
        basePaymentMethodControl.onResume();

        Log.e("LIB_CASHDESK", "needRefresh: " + basePaymentMethodControl.needRefresh + ", isFirst: " + isFirst);
        if (isFirst) {
            mPresenter.initializeView(this, UniOrderToken.with(mOrderToken), isIAPPay ? Option.lift(new IAPChallenge(IAPAppID.with(mIapAppId), IAPDeviceID.with(mIapDeviceId), IAPSign.with(mIapSign), PartnerID.with(mPartnerId))) : Option.none(), this);
            isFirst = false;
        } else if (basePaymentMethodControl.needRefresh) {
            // When the order has a green-point deduction part, its chosen, currency and deduct
            // values are sent back so the refreshed view keeps that choice. For example, chosen 1
            // with deduct 5.00 in AED becomes a GPointParam of 1.0, "AED" and 5.0.
            if (mPaymentOrderDetail.gpDeductPart.isSome()) {
                GPointParam gPointParam = new GPointParam();
                gPointParam.choosed = mPaymentOrderDetail.gpDeductPart.unsafeGet().chosen.value.doubleValue();
                gPointParam.currency = mPaymentOrderDetail.gpDeductPart.unsafeGet().currency.value;
                gPointParam.deductAmount = mPaymentOrderDetail.gpDeductPart.unsafeGet().deduct.value.doubleValue();
                mPresenter.updateCashDeskView(UniOrderToken.with(mOrderToken), baseDiscountControl.mSelectedCounpns, Option.lift(gPointParam), this);
            } else {
                mPresenter.updateCashDeskView(UniOrderToken.with(mOrderToken), baseDiscountControl.mSelectedCounpns, Option.none(), this);
            }
        }
    }


    /**
     * The fast-click guard runs before any branch, so a double tap cannot start two payments or
     * close twice.
     */
    @Override
    public void onClick(View view) {
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        // Closing turns off automatic payment first. While a payment is in progress the activity
        // closes outright, and an IAP launch first reports status "F" to the calling package.
        if (view.getId() == R.id.layout_iv_close) {
            basePaymentMethodControl.autoPay = false;
            if (basePaymentControl.isPaying()) {
                if (isIAPPay) {
                    PayStatusHelper.sendPayStaus(this, "F", mFrom, pkg);
                }
                close();
                return;
            }
            // Otherwise the close button steps back one layer: the CVV panel, the method list or
            // the discount panel is dismissed. The order summary is shown again and the
            // coupon/green-point summary is refreshed in the unused state.
            if (baseCardPaymentControl.isShowCvv()) {
                baseCardPaymentControl.dismissCVV();
                basePaymentControl.showOrderInfo();
                baseDiscountControl.updateChooseCouponGPInfo(false);
                baseFastAuthControl.visibleRightTitle(View.GONE);
            } else if (basePaymentMethodControl.isShowing()) {
                basePaymentMethodControl.dismissPaymentMethods();
                basePaymentControl.showOrderInfo();
                baseDiscountControl.dismissOfferView();
                baseDiscountControl.updateChooseCouponGPInfo(false);
            } else if (baseDiscountControl.isShowing()) {
                baseDiscountControl.updateChooseCouponGPInfo(false);
                baseDiscountControl.dismissOfferView();
                basePaymentControl.showOrderInfo();
            }
        } else if (view.getId() == R.id.tv_confirm_pay) {
            // The analytics click is logged only when the order number is known; the payment is
            // started either way.
            if (mPaymentOrderDetail != null && mPaymentOrderDetail.orderInfo != null && mPaymentOrderDetail.orderInfo.orderNO != null) {
                CashdeskBuryingPoint.commonClickEvent("app_cashier", "process_to_pay", mPaymentOrderDetail.orderInfo.orderNO.value);
            }
            // Both confirm buttons lead to confirmPayByViewMode. showCashierConfirmPayButton
            // decides which one is visible.
            baseFastAuthControl.confirmPayByViewMode();
        } else if (view.getId() == R.id.tv_activate_wallet) {
            activateWallet();
        } else if (view.getId() == R.id.layout_cashier_confirm_device_pay) {
            baseFastAuthControl.confirmPayByViewMode();
        }
    }

    private void activateWallet() {
    }

    /**
     * Re-enables the confirm button and clears any typed CVV so the user can retry. The dialog
     * text is message then trace code in brackets; for example "Declined" with trace "T1" gives
     * "Declined[T1]", and both missing give "[]".
     */
    @Override
    public void showDefaultPayError(HundunError o) {
        updateConfirmPayButtonEnable(true);
        if (baseCardPaymentControl != null && baseCardPaymentControl.etCvv != null) {
            baseCardPaymentControl.etCvv.setText("");
        }
        DialogUtils.showDialog(BaseCashDeskActivity.this, o.message.getOrElse("") + "[" + o.traceCode.getOrElse("") + "]", "OK", v -> {
        });
    }

    /**
     * Wrapped in runOnUiThread so it can be called from any thread. It closes the loading dialog,
     * clears the CVV, re-enables the confirm button and toasts "message[trace]". In IAP mode it
     * also reports status "F" and closes the cash desk.
     */
    @Override
    public void showBizError(HundunError bizError) {
        runOnUiThread(() -> {
            dismissLoading();
            if (baseCardPaymentControl != null && baseCardPaymentControl.etCvv != null) {
                baseCardPaymentControl.etCvv.setText("");
            }
            String errorMsg = bizError.message.getOrElse("") + "[" + bizError.traceCode.getOrElse("") + "]";
            updateConfirmPayButtonEnable(true);
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
            if (isIAPPay) {
                PayStatusHelper.sendPayStaus(BaseCashDeskActivity.this, "F", mFrom, pkg);
                close();
            }
        });
    }

    /**
     * Skipped while finishing, and any exception from the dialog is caught, so showing the spinner
     * during teardown cannot crash the activity.
     */
    public void showLoadingDialog() {
        try {
            if (!isFinishing()) {
                LoadingDialog.showLoading(BaseCashDeskActivity.this, "", false, R.color.pxr_common_colorTransparent_50);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same guards as showLoadingDialog. Note that showPollingPayResult calls
     * LoadingDialog.finishLoading directly without them.
     */
    public void dismissLoading() {
        try {
            if (!isFinishing()) {
                LoadingDialog.finishLoading();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the CVV field, then reuses showBizError for the toast and the IAP close.
     */
    @Override
    public void showHundunError(HundunError hundunError) {
        if (baseCardPaymentControl != null && baseCardPaymentControl.etCvv != null) {
            baseCardPaymentControl.etCvv.setText("");
        }
        showBizError(hundunError);
    }

    /**
     * Asks the backend executor to stop result polling off the main thread; a failed submit is
     * only logged. After the closeCashDesk hook and finish, the host's onCancel fires once and the
     * static callback is cleared.
     */
    @Override
    public void close() {
        try {
            BackendExecutor.submit(() -> CashDeskApi.inst.stopPollingPaymentResult());
        } catch(Exception e) {
            e.printStackTrace();
        }
        closeCashDesk();
        finish();
        if (BaseCashDeskActivity.paymentResultCallback != null) {
            BaseCashDeskActivity.paymentResultCallback.onCancel();
            BaseCashDeskActivity.paymentResultCallback = null;
        }
    }

    /**
     * Hook that runs just before finish in close; it does nothing here.
     */
    public void closeCashDesk() {

    }

    @Override
    public void startLoading() {
        showLoadingDialog();
    }

    @Override
    public void finishLoading() {
        dismissLoading();
    }

    @Override
    public void updatePayer() {

    }

    /**
     * Called with each loaded or refreshed order. The order and selected method are stored before
     * the four controls update, so anything a control reads from this activity is already current.
     * The header and rows are then redrawn for either the fund-out or the payment layout.
     */
    @Override
    public void updatePaymentOrderDetail(UniOrder paymentOrderDetail, PaymentMethod selectPaymethod, boolean isfirst) {
        mPaymentOrderDetail = paymentOrderDetail;
        basePaymentMethodControl.mSelectedPaymentMethod = selectPaymethod;
        baseFastAuthControl.updatePaymentOrderDetail(paymentOrderDetail, selectPaymethod, isfirst);
        basePaymentControl.updatePaymentOrderDetail(paymentOrderDetail, selectPaymethod, isfirst);
        basePaymentMethodControl.updatePaymentOrderDetail(paymentOrderDetail, selectPaymethod, isfirst);
        baseDiscountControl.updatePaymentOrderDetail(paymentOrderDetail, selectPaymethod, isfirst);
        // The page-render event needs both the order number and the token.
        if (isFirstRecord) {
            if (mPaymentOrderDetail != null && mPaymentOrderDetail.orderInfo != null && mPaymentOrderDetail.orderInfo.orderNO != null && mOrderToken != null) {
                isFirstRecord = false;
                CashdeskBuryingPoint.commonPageRender("cashier", "pagerender", mPaymentOrderDetail.orderInfo.orderNO.value, mOrderToken);//埋点 只记录第一次
            }
        }
        // The approximate-amount label is visible exactly when the order carries an estimated
        // description.
        if (paymentOrderDetail.orderInfo.estimatedDesc.isNone()) {
            tv_approximately.setVisibility(View.GONE);
        } else {
            tv_approximately.setVisibility(View.VISIBLE);
        }
        if (paymentOrderDetail.orderInfo.merchantLogoUrl.isNone()) {
            iv_merchant_logo.setVisibility(View.GONE);
        } else {
            iv_merchant_logo.setVisibility(View.VISIBLE);
            GlideUtils.display(this, paymentOrderDetail.orderInfo.merchantLogoUrl.unsafeGet().value, iv_merchant_logo);
        }
        // Default header from the order currency and amount. The fund-out branch and the
        // non-green-point branch overwrite it with the money part's currency and the pay amount,
        // while a green-point payment keeps these values.
        tv_pay_currency.setText(paymentOrderDetail.orderInfo.currency.value);
        tv_pay_amount.setText(StringUtil.keepTwoDecimals(paymentOrderDetail.orderInfo.amount.value, true));

        // The container becomes visible on every update, but the fade-in animation plays only on
        // the first.
        showCashdeskView(isfirst);

        // Fund-out layout: the transfer row shows the receive amount in the order currency, and
        // the header shows the pay amount in the money part's currency. The unsafeGet here
        // requires every fund-out order to carry a money part.
        if (mIsFundout) {
            rl_transfer.setVisibility(View.VISIBLE);
            tv_transfer_amount.setText(String.format("%s %s", paymentOrderDetail.orderInfo.currency.value, StringUtil.keepTwoDecimals(paymentOrderDetail.receiveAmount().value, true)));
            tv_pay_currency.setText(paymentOrderDetail.moneyPart.unsafeGet().currency.value);
            tv_pay_amount.setText(StringUtil.keepTwoDecimals(paymentOrderDetail.payAmount().value, true));
            tv_cash_desk_title.setText(StringResource.getStringByKey("/sdk/cashDesk/confirm/confirmTransfer", getString(R.string.cashdesk_confirm_transfer)));
            tvOrderType.setVisibility(View.VISIBLE);
            tv_fee_desc.setTextColor(ThemeUtils.getColor(this, R.attr.pb_text_secondary));
            tv_fee_amount.setTextColor(ThemeUtils.getColor(this, R.attr.pb_text_secondary));
            if (!TextUtils.isEmpty(orderInfo)) {
                tvOrderPayee.setText(orderInfo);
            } else {
                tvOrderPayee.setText(paymentOrderDetail.orderInfo.orderDesc.map(x -> x.value).getOrElse(() -> ""));
            }
            // The struck-through amount is the money part's receive amount when it has one,
            // otherwise the order amount, formatted with the order currency.
            Double value = paymentOrderDetail.moneyPart.isSome() && paymentOrderDetail.moneyPart.unsafeGet().receiveAmount.isSome() ? paymentOrderDetail.moneyPart.unsafeGet().receiveAmount.unsafeGet().value : paymentOrderDetail.orderInfo.amount.value;
            String receiveAmount = StringUtil.keepTwoDecimals(value, true);
            tvOrderGreyAmount.setText(String.format("%s %s", paymentOrderDetail.orderInfo.currency.value, receiveAmount));

            rl_fees.setVisibility(View.VISIBLE);
            tv_fee_desc.setText(StringResource.getStringByKey("/sdk/cashDesk/confirm/fee", getString(R.string.cashdesk_fee)));
            if (paymentOrderDetail.moneyPart.isSome()) {
                MoneyPart moneyPart = paymentOrderDetail.moneyPart.unsafeGet();
                // A missing fee becomes "0", so with AED the row reads "AED +" followed by the
                // formatted zero. A fee of "2.5" is parsed to 2.5 before formatting. The fee row
                // is shown even when the money part is absent, but its amount is then left as it
                // was.
                String fee = StringUtil.keepTwoDecimals(Double.valueOf(moneyPart.fee.map(x -> x.value).getOrElse(() -> "0")), true);
                tv_fee_amount.setText(String.format("%s %s%s", moneyPart.currency.value, "+", fee));
            }
        } else {
            // Payment layout: fee and transfer rows start hidden, and the fee row comes back only
            // when a fee text exists.
            tv_fee_desc.setTextColor(ThemeUtils.getColor(this, R.attr.pb_text_secondary));
            tv_fee_amount.setTextColor(ThemeUtils.getColor(this, R.attr.pb_text_secondary));
            rl_fees.setVisibility(View.GONE);
            rl_transfer.setVisibility(View.GONE);

            //gp不需要设置
            if (!paymentOrderDetail.gpPayPart.isSome()) {
                // Falls back to AED when the order has no money part.
                tv_pay_currency.setText(paymentOrderDetail.moneyPart.getOrElse(() -> MoneyPart.builder().currency(CurrencyCode.with("AED")).build()).currency.value);
                // The grey original amount is shown only when it differs from the pay amount. For
                // example, order 100.00 paid as 90.00 after a coupon shows the 100.00 struck
                // through, while equal amounts hide it.
                if (paymentOrderDetail.orderInfo.amount.value.equals(paymentOrderDetail.payAmount().value)) {
                    tvOrderGreyAmount.setVisibility(View.GONE);
                } else {
                    tvOrderGreyAmount.setVisibility(View.VISIBLE);
                }
                tv_pay_amount.setText(StringUtil.keepTwoDecimals(paymentOrderDetail.payAmount().value, true));
                // Unlike the fund-out row, this fee text has no "+" sign, and an empty fee string
                // leaves the row hidden.
                if (paymentOrderDetail.moneyPart.isSome() && !TextUtils.isEmpty(paymentOrderDetail.moneyPart.unsafeGet().fee.map(x -> x.value).getOrElse(() -> ""))) {
                    rl_fees.setVisibility(View.VISIBLE);
                    tv_fee_desc.setText(StringResource.getStringByKey("/sdk/cashDesk/confirm/fee", getString(R.string.cashdesk_fee)));
                    tv_fee_amount.setText(paymentOrderDetail.moneyPart.unsafeGet().currency.value + " " + StringUtil.keepTwoDecimals(Double.parseDouble(paymentOrderDetail.moneyPart.unsafeGet().fee.unsafeGet().value), true));
                }
                tvOrderGreyAmount.setText(String.format("%s %s", paymentOrderDetail.orderInfo.currency.value, StringUtil.keepTwoDecimals(paymentOrderDetail.orderInfo.amount.value, true)));
            }
            // The payee name defaults to an empty string and is visible only when the order's
            // configPart.showPayee is Yes.
            tvOrderType.setText(paymentOrderDetail.payeeName().getOrElse(() -> PayeeName.with("")).value);
            if (!TextUtils.isEmpty(orderInfo)) {
                tvOrderPayee.setText(orderInfo);
            } else {
                tvOrderPayee.setText(paymentOrderDetail.orderDesc().map(x -> x.value).getOrElse(() -> ""));
            }
            if (paymentOrderDetail.configPart.showPayee == YesNo.Yes) {
                tvOrderType.setVisibility(View.VISIBLE);
            } else {
                tvOrderType.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Makes the container visible and fades it in only on the first render, so later refreshes do
     * not flicker.
     */
    protected void showCashdeskView(boolean isfirst) {
        ll_cash_desk.setVisibility(View.VISIBLE);
        Animation alph_in_2 = AnimationUtils.loadAnimation(this, R.anim.widget_dialog_fade_in);
        if (isfirst) {
            ll_cash_desk.startAnimation(alph_in_2);
        }
    }

    @Override
    public void updatePaymentMethod(PaymentMethod pwPaymentMethod) {

        basePaymentMethodControl.updatePaymentMethod(pwPaymentMethod);
    }

    @Override
    public void visiblePaymentMethodArrow(boolean isVisible) {
        basePaymentMethodControl.visiblePaymentMethodArrow(isVisible);
    }

    public String getPaymentMethodStr() {
        return basePaymentMethodControl.getPaymentMethodStr();
    }

    public void showOrderInfo() {
        basePaymentControl.showOrderInfo();
    }

    /**
     * Opening the method list also hides the fast-auth right title, so that title shows only over
     * the order summary.
     */
    public void showPaymentMethods() {
        basePaymentMethodControl.showPaymentMethods();
        baseFastAuthControl.visibleRightTitle(View.GONE);
    }

    public void updateChooseCouponGPInfo(boolean used) {
        baseDiscountControl.updateChooseCouponGPInfo(used);
    }

    /**
     * Hiding the order summary hides the fast-auth right title as well, matching
     * showPaymentMethods.
     */
    public void dismissOrderInfo() {
        basePaymentControl.dismissOrderInfo();
        baseFastAuthControl.visibleRightTitle(View.GONE);
    }

    /**
     * Runs on the UI thread. A registered host handler takes over: it gets the error, the activity
     * finishes, and both static callbacks are cleared so neither fires again.
     */
    @Override
    public void showNotEnoughError(Option<List<PaymentMethod>> list, HundunError bizError) {
        runOnUiThread(() -> {
            if (notEnoughCallBack != null) {
                notEnoughCallBack.onNotEnough(bizError);
                finish();
                BaseCashDeskActivity.notEnoughCallBack = null;
                BaseCashDeskActivity.paymentResultCallback = null;
                return;
            }
            // Without a host handler, and only when an order is loaded that is not a green-point
            // payment, the method list is refreshed and opened in place of the order summary.
            if (mPaymentOrderDetail != null && !mPaymentOrderDetail.gpPayPart.isSome()) {
                basePaymentMethodControl.addPaymentMethod();//更新表单
                showPaymentMethods();
                dismissOrderInfo();
            }
        });

    }

    @Override
    public void closePaymentMethods() {
        basePaymentMethodControl.closePaymentMethods();
    }

    @Override
    public void showCVVAuth(AuthCallback<CVVPlain> cb) {
        baseCardPaymentControl.showCVVAuth(cb);
    }

    /**
     * Only an exact, case-sensitive "SURE" yields the sure label; any other title yields the
     * re-enter label. Pressing the button calls onOk on the presenter's callback.
     */
    @Override
    public void showStrongModalDialog(String strongModal, String btnTitle, StrongModalCallback callback) {
        String btn;
        if (btnTitle.equals("SURE")) {
            btn = StringResource.getStringByKey("/sdk/cashDesk/confirm/sure", getString(R.string.cashdesk_btn_sure));
        } else {
            btn = StringResource.getStringByKey("/sdk/cashDesk/confirm/reEnter", getString(R.string.cashdesk_btn_re_enter));
        }
        DialogUtils.showDialog(this,
                strongModal,
                btn,
                v -> callback.onOk());
    }

    /**
     * Re-enables the confirm button, then shows a two-button dialog whose message falls back to
     * msg when no dynamic string exists. Cancel has no listener here, and "set" publishes
     * OpenResetPwdEvent on EVBus for the reset-password flow.
     */
    @Override
    public void showPaymentPwdNotSetDialog(String msg) {
        runOnUiThread(() -> {
            updateConfirmPayButtonEnable(true);
            DialogUtils.showDialog(
                    this,
                    StringResource.getStringByKey("/sdk/cashDesk/confirm/pwdSetting", msg),
                    StringResource.getStringByKey("/sdk/cashDesk/confirm/cancel", getString(R.string.cashdesk_btn_cancel)),
                    StringResource.getStringByKey("/sdk/cashDesk/confirm/set", getString(R.string.cashdesk_btn_set)), true, null,
                    v -> EVBus.getInstance().publish(new OpenResetPwdEvent()));
        });
    }


    /**
     * Identity checks, CVV entry, 3-D Secure pages and the other payment steps are forwarded to
     * the controls that own those panels.
     */
    @Override
    public void showIdentify(IdentifyHint identifyHint, IdentifyCallback cb) {
        baseFastAuthControl.showIdenitify(identifyHint, cb);
    }

    @Override
    public void showIdentifyRejected(IdentifyResult identifyResult) {
        baseFastAuthControl.showIdentifyRejected(identifyResult);
    }

    @Override
    public void gotoTripleDView(TripleDUrl tripleDUrl, TripleDCallback callback) {
        baseCardPaymentControl.gotoTripleDView(tripleDUrl, callback);
    }

    /**
     * Completes the wrap built by gotoPaymentResultView with the polled status and closes the
     * loading dialog shown before polling. Optional fields are copied only when present, so the
     * earlier values are kept otherwise.
     */
    @Override
    public void showPollingPayResult(PaymentResultDetail result) {
        LoadingDialog.finishLoading();
        payResultWrap.paymentStatus = new PayStatus(result.paymentResult.orderType.value, result.paymentResult.code);
        payResultWrap.failReason = result.returnMessage.map(x -> x.value).getOrElse(() -> "");
        payResultWrap.failReasonCode = result.failReasonCode.getOrElse(() -> "");
        payResultWrap.estimatedDesc = result.estimatedDesc.map(x -> x.value).getOrElse(() -> "");
        payResultWrap.payAmountCurrencyCode = result.payAmountCurrencyCode.value;
        // A grey amount is copied only when it is non-zero, together with its currency; 0.0 leaves
        // both fields as they were.
        if (result.grayAmount.isSome() && result.grayAmount.unsafeGet().value.doubleValue() != 0.0) {
            payResultWrap.grayAmount = result.grayAmount.unsafeGet().value.doubleValue();
            payResultWrap.grayCurrencyCode = result.grayCurrencyCode.unsafeGet().value;
        }
        if (result.merchantCountry.isSome()) {
            payResultWrap.merchantCountry = result.merchantCountry.unsafeGet().value;
        }
        if (result.merchantId.isSome()) {
            payResultWrap.merchantId = result.merchantId.unsafeGet().value;
        }
        // The union discount is the one optional field explicitly set to null when absent, so no
        // earlier discount can leak into the result.
        if (result.outerDiscount.isSome()) {
            payResultWrap.unionDiscount = new UnionDiscount(result.outerDiscount.unsafeGet().amount, result.outerDiscount.unsafeGet().currency);
        } else {
            payResultWrap.unionDiscount = null;
        }
        if (result.allowRedirect.isSome()) {
            payResultWrap.allowRedirect = result.allowRedirect.unsafeGet();
        }
        if (result.redirectUrl.isSome()) {
            payResultWrap.redirectUrl = result.redirectUrl.unsafeGet().value;
        }
        toResultPage();
    }

    /**
     * Builds a fresh PayResultWrap from the order, the status and any failure; the failure is also
     * kept in errorOption for toResultPage. Non-fund-out results are then polled, while fund-out
     * goes straight to the result route.
     */
    @Override
    public void gotoPaymentResultView(UniOrderToken token, PaymentMethod pwPaymentMethod, UniOrder paymentOrder, PaymentStatusResult orderType, Option<PaymentOrderNO> orderNo, Option<HundunError> failReason, boolean showFeedbackEntrance) {
        payResultWrap = new PayResultWrap();
        payResultWrap.orderNo = paymentOrder.orderInfo.orderNO.value;
        payResultWrap.paymentOrderNo = orderNo.map(x -> x.value).getOrElse(() -> "");
        payResultWrap.currency = paymentOrder.orderInfo.currency.value;
        if (paymentOrder.moneyPart.isSome()) {
            payResultWrap.payAmountCurrencyCode = paymentOrder.moneyPart.unsafeGet().currency.value;
            payResultWrap.payAmount = paymentOrder.moneyPart.unsafeGet().payAmount.value.doubleValue();
        }
        payResultWrap.orderAmount = paymentOrder.orderAmount().value.doubleValue();
        payResultWrap.orderToken = token.value;
        payResultWrap.paymentStatus = new PayStatus(orderType.orderType.value, orderType.code);
        errorOption = failReason;
        failReason.foreach(hundunError -> {
            payResultWrap.failReason = hundunError.show();
            payResultWrap.riskReportUrl = hundunError.riskUrl.getOrElse("");
            payResultWrap.failReasonCode = hundunError.getCode();
        });

        // For device pay, the card value captured by the device-pay callback is wrapped into the
        // method first, so the method text on the result page can include the card.
        if (pwPaymentMethod instanceof DevicePay) {
            DevicePay devicePay = (DevicePay) pwPaymentMethod;
            devicePay.devicePayCardNo = Option.lift(CurrencyCode.with(devicePayCardNo));
            payResultWrap.payMethodText = PaymentMethodUtil.getShowPayMethodText(this, devicePay);
        } else {
            payResultWrap.payMethodText = PaymentMethodUtil.getShowPayMethodText(this, pwPaymentMethod);
        }
        payResultWrap.orgDrawable = PaymentMethodUtil.getCardOrgImg(pwPaymentMethod);
        payResultWrap.from = mFrom;
        payResultWrap.showFeedback = showFeedbackEntrance;
        // A green-point payment records the order amount as the point count. Any other method lets
        // the discount control add its part and sets the green-point deduction, zero with an empty
        // currency when the order has none.
        if (pwPaymentMethod instanceof GreenPointPay) {
            payResultWrap.gpCount = paymentOrder.orderInfo.amount.value.doubleValue();
            payResultWrap.isGPPay = true;
        } else {
            baseDiscountControl.gotoPaymentResultView(payResultWrap);
            if (paymentOrder.gpDeductPart.isSome()) {
                payResultWrap.gpDeductAmount = paymentOrder.gpDeductPart.unsafeGet().deduct.value.doubleValue();
                payResultWrap.gpDeductCurrency = paymentOrder.gpDeductPart.unsafeGet().currency.value;
            } else {
                payResultWrap.gpDeductAmount = 0.0;
                payResultWrap.gpDeductCurrency = "";
            }
        }

        if (mIsFundout) {
            toResultPage();
        } else {
            showLoadingDialog();
            // Polling uses the token and the payment order number, or an empty string without one.
            // The loading dialog shown here is closed in showPollingPayResult.
            mPresenter.pollingPaymentResult(Option.lift(token), Option.none(), orderNo.getOrElse(() -> PaymentOrderNO.with("")).value);
        }
    }

    /**
     * 跳转默认支付结果页
     */
    public void toDefaultResultPage() {
        // Copies returnUrl, pkg and the IAP flag into the wrap just before launch. The result
        // returns to onActivityResult under RESULT_PAGE_CODE.
        Intent intent = new Intent(this, CashDeskPayResultActivity.class);
        payResultWrap.returnUrl = returnUrl;
        payResultWrap.pkg = pkg;
        payResultWrap.isIAP = isIAPPay;
        intent.putExtra("payResult", payResultWrap);
        startActivityForResult(intent, RESULT_PAGE_CODE);
    }

    /**
     * 决定是否跳转银行或我方结果页
     */
    public void toResultPage() {
        // Polling is stopped first, then the route is chosen. An empty paymentOrderNo, or a
        // failure carrying a risk URL with code "66111" (case-insensitive), notifies the host's
        // onCancel and opens the default result page. Every other outcome goes to the host
        // callback if one is registered, else to the default page.
        try {
            BackendExecutor.submit(() -> CashDeskApi.inst.stopPollingPaymentResult());
        } catch(Exception e) {
            e.printStackTrace();
        }

        payResultWrap.returnUrl = returnUrl;
        if (TextUtils.isEmpty(payResultWrap.paymentOrderNo)) {
            onCancelCallback();
            toDefaultResultPage();
        } else if (errorOption != null && errorOption.isSome()) {
            HundunError error = errorOption.unsafeGet();
            if (error.riskUrl.isSome() && error.code.getOrElse("").equalsIgnoreCase("66111")) {
                onCancelCallback();
                toDefaultResultPage();
            } else {
                // The activity finishes first and the host callback is posted to the decor view,
                // so it runs after this method returns. The null check inside the post matters
                // because another path may clear the static field in between.
                if (paymentResultCallback != null) {
                    finish();
                    getWindow().getDecorView().post(() -> {
                        if (paymentResultCallback != null) {
                            paymentResultCallback.gotoPaymentResultView(BaseCashDeskActivity.this, payResultWrap);
                            BaseCashDeskActivity.paymentResultCallback = null;
                        }
                    });
                } else {
                    toDefaultResultPage();
                }
            }
        } else {
            if (paymentResultCallback != null) {
                finish();
                getWindow().getDecorView().post(() -> {
                    if (paymentResultCallback != null) {
                        paymentResultCallback.gotoPaymentResultView(BaseCashDeskActivity.this, payResultWrap);
                        BaseCashDeskActivity.paymentResultCallback = null;
                    }
                });
            } else {
                toDefaultResultPage();
            }
        }
    }

    /**
     * Posted to the decor view and re-checked when it runs, so onCancel fires at most once. In
     * toResultPage the default result page is still opened after this is scheduled.
     */
    public void onCancelCallback() {
        if (paymentResultCallback != null) {
            getWindow().getDecorView().post(() -> {
                if (paymentResultCallback != null) {
                    paymentResultCallback.onCancel();
                    paymentResultCallback = null;
                }
            });
        }
    }

    /**
     * Both controls see every result before the checks below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        basePaymentControl.onActivityResult(requestCode, resultCode, data);
        baseCardPaymentControl.onActivityResult(requestCode, resultCode, data);
        // The log marks this as a successful password set: the forgot-password link is hidden,
        // isWrong is cleared, and the early return skips the result-page check.
        if (requestCode == 0x68 && resultCode == Activity.RESULT_OK) {
            Log.e(TAG, "set pwd success");
            tv_pwd_forget.setVisibility(View.GONE);
            isWrong = false;
            return;
        }
        // The result page's OK finishes this screen with RESULT_OK for the host. A cancel reopens
        // the method list so the user can pick another method.
        if (requestCode == RESULT_PAGE_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                showPaymentMethods();
                dismissOrderInfo();
            }
        }
    }

    /**
     * The method control's autoPay flag is passed along; onClick clears it when the user closes.
     */
    @Override
    public void gotQuickPay(QuickPay quickPay, QuickPayAuthInfoCallback quickPayAuthInfoCallback) {
        basePaymentControl.gotQuickPay(quickPay, quickPayAuthInfoCallback, basePaymentMethodControl.autoPay);
    }

    @Override
    public void gotoSessionPayH5(SessionPay sessionPay, SessionPayAuthInfoCallback sessionPayAuthInfoCallback) {
        basePaymentControl.gotoSessionPayH5(sessionPay, sessionPayAuthInfoCallback);
    }

    @Override
    public void gotoOnlineBankPayH5(RedirectUrl redirectUrl, OnlineBankPayAuthInfoCallback callback) {
        basePaymentControl.gotoOnlineBankPayH5(redirectUrl, callback);
    }

    /**
     * The callback is stored for the launcher's handler. The amount goes through a string into
     * BigDecimal, so 12.5 becomes exactly 12.5 rather than the binary expansion a double
     * constructor would give.
     */
    @Override
    public void gotoGooglePayByGateWay(String gateway, String gatewayMerchantId, DevicePayAuthCallback callback) {
        this.callback = callback;
        HundunAmount payment = HundunAmount.with(new BigDecimal(mPaymentOrderDetail.orderInfo.amount.value + ""), mPaymentOrderDetail.orderInfo.currency.value);
        ApiUtils.getApi(PaymentApi.class).startLoadPaymentDataByGateway(payment, GatewayName.with(gateway), MerchantId.with(gatewayMerchantId), resolvePaymentForResult);
    }

    /**
     * Same as the gateway variant, except the sheet is configured with the merchant's public key
     * instead of a gateway name and merchant ID.
     */
    @Override
    public void gotoGooglePayByMerchant(String publicKey, DevicePayAuthCallback callback) {
        this.callback = callback;
        HundunAmount payment = HundunAmount.with(new BigDecimal(mPaymentOrderDetail.orderInfo.amount.value + ""), mPaymentOrderDetail.orderInfo.currency.value);
        ApiUtils.getApi(PaymentApi.class).startLoadPaymentDataByMerchant(payment, PublicKey.with(publicKey), resolvePaymentForResult);
    }

    /**
     * This flow uses its own callback object, not the launcher, so the presenter's callback is
     * captured in the closure rather than the field. The order number is passed through, and the
     * decrypt mode is always "MERCHANT_DECRYPT".
     */
    @Override
    public void gotoSamsungPay(DevicePayAuthCallback callback) {
        HundunAmount payment = HundunAmount.with(new BigDecimal(mPaymentOrderDetail.orderInfo.amount.value + ""), mPaymentOrderDetail.orderInfo.currency.value);
        ApiUtils.getApi(PaymentApi.class).startPayment(payment, mPaymentOrderDetail.orderInfo.orderNO.value, new LoadPaymentDataCallback() {
            @Override
            public void onLoadPaymentDataSuccess(PaymentToken paymentToken, CardDetails cardDetails) {
                final PaymentAuthExtra.DevicePayExtra extra = new PaymentAuthExtra.DevicePayExtra(paymentToken.value, "MERCHANT_DECRYPT", cardDetails.value);
                devicePayCardNo = cardDetails.value;
                callback.onGetExtra(extra);
            }

            @Override
            public void onLoadPaymentDataFail(Exception e) {
                // Clearing the card and re-enabling the confirm button lets the user pick another
                // method; an exception from the button update is caught.
                devicePayCardNo = "";
                try {
                    updateConfirmPayButtonEnable(true);
                } catch(Exception ex) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shown only when the presenter supplies a protocol. The message is a fixed prompt, a newline,
     * then the title with a period added if it has none: "Terms" becomes "Terms." while "Terms
     * v2.1" stays unchanged.
     */
    @Override
    public void showPayMethodProtocol(Option<ProtocolResponse> response) {
        if (!response.isNone()) {
            ProtocolResponse result = response.unsafeGet();
            String msg = StringResource.getStringByKey("/sdk/cashDesk/confirm/protocolMsg", getString(R.string.cashdesk_protocol_upgrade)) + "\n" + (result.simpleProtocolApplyInfo.title.contains(".") ? result.simpleProtocolApplyInfo.title : result.simpleProtocolApplyInfo.title + ".");
            SpannableString spannableString = new SpannableString(msg);
            int index = msg.indexOf("\n");
            // The span starts after the newline and stops one character before the end, so the
            // title is clickable and coloured but its last character is not. A tap hands
            // templateContextUrl to CapCtrl.processData.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    CapCtrl.processData(result.simpleProtocolApplyInfo.templateContextUrl);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);// 去除下划线
                }
            }, index + 1, msg.length() - 1, 33);
            spannableString.setSpan(new ForegroundColorSpan(ThemeUtils.getColor(this, R.attr.pb_primary_default)), index + 1, msg.length() - 1, 33);
            new CommonDialog(this).setCustomTitle(StringResource.getStringByKey("/sdk/cashDesk/confirm/protocolTitle", getString(R.string.cashdesk_protocol_title)))
                    .setCustomMessage(spannableString)
                    .setLeft(StringResource.getStringByKey("/sdk/cashDesk/confirm/cancel", getString(R.string.cashdesk_btn_cancel)))
                    .setRight(StringResource.getStringByKey("/sdk/cashDesk/confirm/protocolAgree", getString(R.string.cashdesk_protocol_agree)))
                    .setLeftClickListener(v -> {
                        // Declining in fund-out mode finishes the cash desk with a toast that
                        // terms must be refreshed first; otherwise this listener does nothing
                        // more.
                        if (mIsFundout) {
                            finish();
                            Toast.makeText(this, StringResource.getStringByKey("/sdk/cashDesk/confirm/protocol_no_sign", "This service need to refresh terms ahead of re-usage."), Toast.LENGTH_SHORT).show();
                        }
                    }).setRightClickListener(v -> mPresenter.signProtocol(result.token)).show();
        }
    }

    /**
     * After a successful signature the order is re-requested with the same coupon and green-point
     * parameters as a refresh in onResume. Fund-out mode and an empty response skip it.
     */
    @Override
    public void signProtocolSuccess(Option<ProtocolSignResponse> response) {
        if (response.isSome()) {
            if (!mIsFundout) {
                if (mPaymentOrderDetail.gpDeductPart.isSome()) {
                    GPointParam gPointParam = new GPointParam();
                    gPointParam.choosed = mPaymentOrderDetail.gpDeductPart.unsafeGet().chosen.value.doubleValue();
                    gPointParam.currency = mPaymentOrderDetail.gpDeductPart.unsafeGet().currency.value;
                    gPointParam.deductAmount = mPaymentOrderDetail.gpDeductPart.unsafeGet().deduct.value.doubleValue();
                    mPresenter.updateCashDeskView(UniOrderToken.with(mOrderToken), baseDiscountControl.mSelectedCounpns, Option.lift(gPointParam), this);
                } else {
                    mPresenter.updateCashDeskView(UniOrderToken.with(mOrderToken), baseDiscountControl.mSelectedCounpns, Option.none(), this);
                }
            }
        }
    }

    /**
     * Face and fingerprint support are forwarded to the fast-auth control, which decides how
     * confirmation is offered.
     */
    @Override
    public void onSupportFacePay(Boolean isFacePay) {
        baseFastAuthControl.onSupportFacePay(isFacePay);
    }

    @Override
    public void onSupportFingerPay(Boolean isFingerPay) {
        baseFastAuthControl.onSupportFingerPay(isFingerPay);
    }


    @Override
    public void callbackPasswordAuthResult(IdentifyResult auth) {
        baseFastAuthControl.callbackPasswordAuthResult(auth);
    }

    /**
     * Hides both confirm variants; showCashierConfirmPayButton brings the right one back.
     */
    public void hideCashierConfirmPayButton() {
        layout_cashier_confirm_device_pay.setVisibility(View.GONE);
        tv_confirm_pay.setVisibility(View.GONE);
    }

    /**
     * Device-pay methods get the image button and every other method gets the text button. A
     * device-pay channel other than the two named here keeps whatever image was set before.
     */
    public void showCashierConfirmPayButton() {
        if (basePaymentMethodControl.mSelectedPaymentMethod instanceof DevicePay) {
            layout_cashier_confirm_device_pay.setVisibility(View.VISIBLE);

            if (Objects.equals(basePaymentMethodControl.mSelectedPaymentMethod.channelCode().value, ChannelCode.SamSung_PAY.value)) {
                iv_cashier_confirm_device_pay.setImageResource(R.drawable.icon_cashier_samsung_pay_confirm);
            } else if (Objects.equals(basePaymentMethodControl.mSelectedPaymentMethod.channelCode().value, ChannelCode.Google_PAY.value)) {
                iv_cashier_confirm_device_pay.setImageResource(R.drawable.icon_cashier_google_pay_confirm);
            }
            tv_confirm_pay.setVisibility(View.GONE);
        } else {
            layout_cashier_confirm_device_pay.setVisibility(View.GONE);
            tv_confirm_pay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both buttons are toggled together so that the hidden one cannot be left enabled. The failure
     * paths above re-enable them so a retry is possible.
     */
    public void updateConfirmPayButtonEnable(boolean enable) {
        layout_cashier_confirm_device_pay.setEnabled(enable);
        tv_confirm_pay.setEnabled(enable);
    }
}
