/*
 * Shows a cash-out QR code for an amount and currency passed in the intent, once the user has a
 * payment password and an enabled payment code. Each time the screen resumes it asks CpcApi for a
 * show state and switches between the notice layout, which has an enable or set button, and the
 * code layout. When ready, EatmApi.showCaseOut sends commands back, which are handled on the UI
 * thread: show loading, draw the QR code, or take a token from a payer-verify URL and open the
 * cash desk with an optional fee. Finished or closed orders open the order detail page, which
 * receives the paymentFailed flag. onPause stops the command stream and onDestroy cancels it.
 */
package com.evdatro.android.eatm.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.env.Env;
import com.evdatro.android.fullsdk.PBFullSDK;
import com.evdatro.android.fullsdk.callback.ResultCallback;
import com.evdatro.android.fullsdk.domain.value.HostAppUser;
import com.evdatro.android.fullsdk.domain.value.UID;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.api.CpcApi;
import com.evdatro.android.hundun.api.EatmApi;
import com.evdatro.android.hundun.api.IdentifyApi;
import com.evdatro.android.hundun.dto.HundunAmount;
import com.evdatro.android.hundun.dto.eatm.CashOrderItemBean;
import com.evdatro.android.hundun.dto.eatm.CashOutShowState;
import com.evdatro.android.hundun.dto.eatm.EnableCpcIdentifyHintResp;
import com.evdatro.android.hundun.dto.eatm.PayQueryFbsFeeBean;
import com.evdatro.android.hundun.dto.identify.IdentifyEventType;
import com.evdatro.android.hundun.dto.identify.IdentifyHint;
import com.evdatro.android.hundun.dto.identify.IdentifyResultType;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.profile.api.ProfileApi;
import com.evdatro.android.session.Session;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.view.CircleImageView;
import com.evdatro.android.widget.view.NoMultiClickButton;
import com.evdatro.android.widget.view.PaybyTitleView;
import com.evdatro.cashdesk.api.CashDeskBootConfig;
import com.evdatro.cashdesk.api.CashdeskApi;
import com.evdatro.cashdesk.api.PayResultWrap;
import com.evdatro.cashdesk.api.PaymentResultCallback;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.GsonUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.ralrara.android.common.util.NumberFormatUtil;
import com.ralrara.android.core.qrcode.BarcodeFormat;
import com.ralrara.android.core.qrcode.CodeCreator;
import com.ralrara.android.core.qrcode.WriterException;

import java.math.BigDecimal;

public class CashOutActivity extends BaseActivity implements View.OnClickListener {
    private PaybyTitleView cashOutTitle;//title
    private TextView tvCashOutUpper;
    private TextView tvCashCodeHint;
    private TextView notifyTitle;//通知标题
    private TextView notifyExplain;//通知解释文本
    private NoMultiClickButton openCodeBtn;//开启支付码按钮
    private ImageView cashOutCodeIv;
    private CircleImageView cashOutUserAvatarIv;
    private TextView cashOutAmountTv;
    View openCodeLayout;
    View showCodeLayout;
    private TextView cashOutCancelBtn;
    /**
     * Set to true only by the cash desk error callbacks and never reset here; passed to the order
     * detail page when the order finishes or closes.
     */
    private boolean paymentFailed = false;
    private HundunAmount hundunAmount;
    /**
     * Defaults to 0.0 when the intent has no amount extra; used both for the API amount and for
     * the amount text under the code.
     */
    private double totalAmount;
    private String currency;
    /**
     * Value of the "ft" query parameter from the latest PayerVerify URL, or null if that parameter
     * is absent; the cash desk is started with it.
     */
    private String mToken;
    /**
     * When true, leaving the page only finishes it; otherwise the set-up screen is brought back
     * first.
     */
    private boolean fromSet;
    /**
     * Decides what the open-code button does: true only after the NeedEnableCpc state, so before
     * any state arrives the button leads to password setup.
     */
    private boolean pwdSet = false;

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_cash_out;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        cashOutTitle = findViewById(R.id.cash_out_title);
        tvCashOutUpper = findViewById(R.id.tv_cash_out_upper);
        tvCashCodeHint = findViewById(R.id.tv_cash_code_hint);
        notifyTitle = findViewById(R.id.notify_title);
        notifyExplain = findViewById(R.id.notify_explain);
        openCodeBtn = findViewById(R.id.open_code_btn);
        cashOutCodeIv = findViewById(R.id.cash_out_code_iv);
        cashOutUserAvatarIv = findViewById(R.id.cash_out_user_avatar_iv);
        cashOutAmountTv = findViewById(R.id.cash_out_amount_tv);
        openCodeLayout = findViewById(R.id.open_code_layout);
        showCodeLayout = findViewById(R.id.show_code_layout);
        cashOutCancelBtn = findViewById(R.id.eatm_cash_out_cancel_btn);
        // The title's back action goes through the same exit path as the cancel button.
        cashOutTitle.setLeftClickListener(v -> {
            showCancelDialog();
        });
        openCodeLayout.setOnClickListener(this);
        openCodeBtn.setOnClickListener(this);
        cashOutCancelBtn.setOnClickListener(this);
        initCmsText();
    }

    /**
     * Each text is looked up by key, falling back to a local string or literal; the notice title,
     * explain and button texts are replaced later by showEnableCodeNotify or showPsdNotSetNotify.
     */
    public void initCmsText() {
        cashOutTitle.setTitle(StringResource.getStringByKey("eatm_cashout_page_title", getString(R.string.e_atm_cash_out_title)));
        tvCashCodeHint.setText(StringResource.getStringByKey("eatm_cashin_step2_title", getString(R.string.eatm_show_the_qr_code)));
        openCodeBtn.setText(StringResource.getStringByKey("/sdk/E-ATM/cashOut/pxr_money_open_code_btn", getString(R.string.e_atm_enable_now)));
        tvCashOutUpper.setText(StringResource.getStringByKey("eamt_cashout_payby","PayBy"));
        notifyExplain.setText(StringResource.getStringByKey("/sdk/E-ATM/cashOut/pxr_sdk_money_enable_explain",""));
        notifyTitle.setText(StringResource.getStringByKey("/sdk/E-ATM/cashOut/pxr_sdk_money_enable_notify", ""));
        cashOutCancelBtn.setText(StringResource.getStringByKey("eatm_cashout_cancel","Cancel"));
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        fromSet = intent.getBooleanExtra("intent_cash_out_set", false);
        currency = intent.getStringExtra("intent_cash_out_currency");
        totalAmount = intent.getDoubleExtra("intent_cash_out_amount", 0.0);
        hundunAmount = HundunAmount.with(new BigDecimal(totalAmount), currency);

    }

    @Override
    protected void onResume() {
        super.onResume();
        checkShowState();
    }

    private void checkShowState() {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<String>>() {
            @Override
            public ApiResult<String> doInBackground() throws Throwable {
                // The loading dialog appears only if the API calls the passed callback; it is
                // posted to the UI thread because doInBackground runs on an IO thread.
                return CpcApi.inst.checkShowState(() -> ThreadUtils.runOnUiThread(() -> LoadingDialog.showLoading(CashOutActivity.this, null, false)));
            }

            @Override
            public void onSuccess(ApiResult<String> result) {
                LoadingDialog.finishLoading();
                // An error is shown as a long toast; a successful JSON string is parsed and routed
                // by initShowState.
                result.onError(error -> ToastUtils.showLong(error.show()));
                result.onSuccess(s -> initShowState(s));
            }
        });

    }

    private void initShowState(String data) {
        CashOutShowState cashOutShowState = GsonUtils.fromJson(data, CashOutShowState.class);
        // A state string matching none of the three branches leaves the current layouts unchanged.
        if ("NeedSetPaymentPassword".equals(cashOutShowState.state)) {
            needSetPaymentPassword();
        } else if ("NeedEnableCpc".equals(cashOutShowState.state)) {
            needEnableCpc();
        } else if ("ReadyToShow".equals(cashOutShowState.state)) {
            readyToShow();
        }
    }

    public void needSetPaymentPassword() {
        pwdSet = false;
        // The cancel button is shown only in the ready state; the two not-ready states hide it.
        cashOutCancelBtn.setVisibility(View.GONE);
        showPsdNotSetNotify();
    }

    public void needEnableCpc() {
        pwdSet = true;
        cashOutCancelBtn.setVisibility(View.GONE);
        showEnableCodeNotify();
        showOpenCodeView();

    }

    public void readyToShow() {
        cashOutCancelBtn.setVisibility(View.VISIBLE);
        openCodeLayout.setVisibility(View.GONE);
        showCodeLayout.setVisibility(View.VISIBLE);
        showCashOut();
    }

    private void showCashOut() {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<HundunVoid>>() {
            @Override
            public ApiResult<HundunVoid> doInBackground() throws Throwable {
                // Each command touches views, so the whole switch runs on the UI thread.
                return EatmApi.inst.showCaseOut(hundunAmount, cashOutCommand -> ThreadUtils.runOnUiThread(() -> {
                    switch (cashOutCommand) {
                        // Both stages show loading; it is dismissed when the QR code arrives or
                        // the order ends.
                        case GettingCpcPaymentMethods:
                        case GotCpcPaymentMethods:
                            LoadingDialog.showLoading(CashOutActivity.this, null, false);
                            break;
                        case ShowQRCode:
                            LoadingDialog.finishLoading();
                            String cashOutQrCode = cashOutCommand.getValue(String.class);
                            onCreateCashOutQrCodeSuccess(cashOutQrCode);
                            break;
                        case PayerVerify:
                            String tokenUrl = cashOutCommand.getValue(String.class);
                            // For a URL ending "?ft=abc", mToken becomes "abc" and the fee is
                            // queried for that token.
                            Uri uri = Uri.parse(tokenUrl);
                            mToken = uri.getQueryParameter("ft");
                            queryCashDeskFbsFee(mToken);
                            break;
                        case FINISHED:
                        case CLOSED:
                            // The order bean carried by the command is sent to the detail page,
                            // and this activity then finishes.
                            CashOrderItemBean orderItemBean = cashOutCommand.getValue(CashOrderItemBean.class);
                            jumpToCashDetailPage(orderItemBean);
                            LoadingDialog.finishLoading();
                            break;
                        default:
                            break;
                    }
                }));
            }

            @Override
            public void onSuccess(ApiResult<HundunVoid> result) {
                // Only failures need handling here, because useful results arrive through the
                // command callback.
                result.onError(error -> ToastUtils.showLong(error.show()));


            }
        });
    }

    private void queryCashDeskFbsFee(String token) {
        // Loading is shown on the calling (UI) thread before the IO work starts and is dismissed
        // in onSuccess.
        LoadingDialog.showLoading(this, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<PayQueryFbsFeeBean>>() {
            @Override
            public ApiResult<PayQueryFbsFeeBean> doInBackground() throws Throwable {
                return EatmApi.inst.cashOutQueryPbsFee(token);
            }

            @Override
            public void onSuccess(ApiResult<PayQueryFbsFeeBean> result) {
                LoadingDialog.finishLoading();
                result.onError(error -> ToastUtils.showLong(error.show()));
                result.onSuccess(payQueryFbsFeeBean -> {
                    // Only the first fee entry is used; a null bean, null list or empty list opens
                    // the cash desk without a fee.
                    if (payQueryFbsFeeBean != null && payQueryFbsFeeBean.pbsFeeInfoList != null && payQueryFbsFeeBean.pbsFeeInfoList.size() > 0) {
                        PayQueryFbsFeeBean.PbsFeeInfoListBean pbsFeeInfoListBean = payQueryFbsFeeBean.pbsFeeInfoList.get(0);
                        showCashDeskConfirmView(String.valueOf(pbsFeeInfoListBean.feeAmount));
                    } else {
                        showCashDeskConfirmView(null);
                    }

                });


            }
        });
    }


    /**
     * 根据推送回来的码字符串生成提现二维码，并展示金额和头像
     */
    public void onCreateCashOutQrCodeSuccess(final String qrCodeStr) {
        try {
            // Draws a square code of 200dp converted to pixels.
            Bitmap qrCodeBitmap = CodeCreator.createQRCode(qrCodeStr, BarcodeFormat.QR_CODE,
                    MeasureUtil.dip2px(200), MeasureUtil.dip2px(200), true);
            cashOutCodeIv.setImageBitmap(qrCodeBitmap);
            // The amount text is written only when the current language lookup gives a value; the
            // text is the currency, a space, and totalAmount kept to two decimals.
            Env.findCurrentLang().rightValue().foreach(lang -> {
                cashOutAmountTv.setText(String.format("%s %s", currency, NumberFormatUtil.keepTwoDecimals(totalAmount, true)));
            });
            setAvtar();

        } catch (WriterException e) {
            Log.d(TAG, "create code error：" + e.getMessage());
            e.printStackTrace();
        }
    }

    /***展示开启提现码页面信息 ***/
    private void showEnableCodeNotify() {
        //button
        openCodeBtn.setText(StringResource.getStringByKey("/sdk/home/pay/enableNow", getString(R.string.e_atm_enable_now)));
        //title
        notifyTitle.setText(StringResource.getStringByKey("/sdk/home/pay/enableQuickPay", getString(R.string.pcs_money_enable_notify)));
        //explain
        String content = StringResource.getStringByKey("/sdk/home/pay/enableExplain", getString(R.string.pcs_money_enable_explain));
        // Offline, the explain text switches to the no-network key, with a resource id as its
        // fallback.
        if (!isConnected()) {
            content = StringResource.getStringByKey("/sdk/home/pay/enableExplain/offline", R.string.e_atm_no_network_notify);
        }
        notifyExplain.setText(content);
    }

    /***
     * 开启提现码界面
     */
    private void showOpenCodeView() {
        openCodeLayout.setVisibility(View.VISIBLE);
        showCodeLayout.setVisibility(View.GONE);
    }

    public void showPsdNotSetNotify() {
        //button
        openCodeBtn.setText(StringResource.getStringByKey("/sdk/home/pay/set", getString(R.string.pcs_set)));
        //title
        notifyTitle.setText(StringResource.getStringByKey("/sdk/home/pay/pwdNotSet", getString(R.string.pcs_money_code_not_set_psd_notify)));
        //explain
        String content = StringResource.getStringByKey("/sdk/home/pay/psdExplain", getString(R.string.pcs_money_code_not_set_psd_explain));
        notifyExplain.setText(content);
    }

    /**
     * 开启支付码：未设置密码时先去设置密码，否则查询身份认证要求
     */
    private void openPayCode() {
        // Offline, the user only gets a dialog and nothing else happens.
        if (!isConnected()) {
            DialogUtils.showDialog(this, getString(R.string.e_atm_no_network_notify));
            return;
        }
        if (!pwdSet) {
            // After the password is set, the next onResume reloads the state and sets pwdSet.
            ApiUtils.getApi(ProfileApi.class).setPwd(this);
        } else {
            queryOpenCpcIdentifyHint();
        }
    }

    private void queryOpenCpcIdentifyHint() {
        LoadingDialog.showLoading(this, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<String>>() {
            @Override
            public ApiResult<String> doInBackground() throws Throwable {
                return CpcApi.inst.getEnableCpcIdentifyHint();
            }

            @Override
            public void onSuccess(ApiResult<String> result) {
                LoadingDialog.finishLoading();
                result.onError(error -> ToastUtils.showLong(error.show()));
                result.onSuccess(str -> doIdentifyHint(str));
            }
        });
    }


    private void doIdentifyHint(String data) {
        EnableCpcIdentifyHintResp resp = GsonUtils.fromJson(data, EnableCpcIdentifyHintResp.class);
        // A null response or hint ends the flow silently, with no toast.
        if (resp != null && resp.identifyHint != null) {
            IdentifyApi.inst.launch(IdentifyEventType.with("OPEN_QR"), resp.identifyHint, verification -> {

                // Only pass and reject are handled; any other verification result is ignored.
                if (verification.result == IdentifyResultType.pass) {
                    enableCpcByIdentifyTicket(resp.identifyHint);
                } else if (verification.result == IdentifyResultType.reject) {
                    ToastUtils.showLong(verification.message);
                }

            });
        }

    }

    /**
     * 身份认证通过，开启支付码二维码，
     * 开启成功后展示提现码
     */
    private void enableCpcByIdentifyTicket(IdentifyHint identifyHint) {
        LoadingDialog.showLoading(this, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<HundunVoid>>() {
            @Override
            public ApiResult<HundunVoid> doInBackground() throws Throwable {
                // The ticket comes from the same hint that was given to the identify flow.
                return CpcApi.inst.enableCpcByIdentifyTicket(identifyHint.identifyTicket);
            }

            @Override
            public void onSuccess(ApiResult<HundunVoid> result) {
                LoadingDialog.finishLoading();
                result.onError(error -> ToastUtils.showLong(error.show()));
                result.onSuccess(hundunVoid -> {
                    // On success the code layout is shown at once, without asking for the show
                    // state again.
                    readyToShow();
                });
            }
        });

    }

    /**
     * 检测网络是否可用
     */
    private boolean isConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivity.getActiveNetworkInfo() != null && connectivity.getActiveNetworkInfo().isConnected();
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after an earlier tap are dropped before any action.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.open_code_btn) {
            openPayCode();
        } else if (id == R.id.eatm_cash_out_cancel_btn) {
            showCancelDialog();
        }

    }

    /**
     * No dialog is shown; leaving goes straight through finishCashOutPage.
     */
    private void showCancelDialog() {
        finishCashOutPage();
    }


    @Override
    public boolean getFullScreenTheme() {
        return true;
    }

    private void setAvtar() {
        // Runs only when a current user id is available.
        Session.currentUserId().rightValue().foreach(currentUserID -> {
            PBFullSDK.getInstance().getUserInfo(UID.with(currentUserID.value), new ResultCallback<HostAppUser>() {
                @Override
                public void onResult(HostAppUser hostAppUser) {
                    // The avatar view is made visible even when the user has no avatar, in which
                    // case no image is set.
                    cashOutUserAvatarIv.setVisibility(View.VISIBLE);
                    if (hostAppUser.avatar == null) return;
                    // A ready bitmap is used first; otherwise the avatar URI is loaded with Glide.
                    if (hostAppUser.avatar.bitmap().isSome()) {
                        cashOutUserAvatarIv.setImageBitmap(hostAppUser.avatar.bitmap().unsafeGet());
                    } else {
                        Glide.with(CashOutActivity.this)
                                .load(hostAppUser.avatar.uri().unsafeGet())
                                .into(cashOutUserAvatarIv);
                    }
                }
            });
        });
    }

    @Override
    public void onPause() {
        // Stops the command stream while the screen is hidden; onResume starts it again through
        // checkShowState and readyToShow.
        EatmApi.inst.stopShowCaseOut();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EatmApi.inst.cancelShowCashOut();
        super.onDestroy();
    }


    private void finishCashOutPage() {
        // With fromSet false, CashOutSetActivity is started with CLEAR_TOP, so an existing
        // instance of it becomes the top of the back stack before this one finishes.
        if (fromSet) {
            finish();
        } else {
            Intent intent = new Intent(this, CashOutSetActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    private void showCashDeskConfirmView(String fee) {
        Log.d(TAG, "showCashDeskConfirmView");
        // An empty or null fee builds the cash desk config without setFee; both branches use the
        // same callbacks.
        if (TextUtils.isEmpty(fee)) {
            CashDeskBootConfig bootConfig = new CashDeskBootConfig.Builder()
                    .setToke(mToken)
                    .setNeedShowPayee(true)
                    .build();
            ApiUtils.getApi(CashdeskApi.class).startCashdesk(this, bootConfig, new PaymentResultCallback() {
                @Override
                public void gotoPaymentResultView(Context context, PayResultWrap result) {
                    // After a payment result, the stream is started again so a FINISHED or CLOSED
                    // command can open the detail page.
                    showCashOut();
                }

                @Override
                public void onCancel() {
                    // The running stream is cancelled before it is restarted.
                    EatmApi.inst.cancelShowCashOut();
                    showCashOut();
                }
            }, modelError -> {
                // An error only records the failure for the detail page; the stream is not
                // restarted here.
                paymentFailed = true;
            });
        } else {
            CashDeskBootConfig bootConfig = new CashDeskBootConfig.Builder()
                    .setToke(mToken)
                    .setFee(fee)
                    .setNeedShowPayee(true)
                    .build();
            ApiUtils.getApi(CashdeskApi.class).startCashdesk(this, bootConfig, new PaymentResultCallback() {
                @Override
                public void gotoPaymentResultView(Context context, PayResultWrap result) {
                    showCashOut();
                }

                @Override
                public void onCancel() {
                    EatmApi.inst.cancelShowCashOut();
                    showCashOut();
                }
            }, modelError -> {
                paymentFailed = true;
            });

        }

    }

    private void jumpToCashDetailPage(CashOrderItemBean orderItemBean) {
        Intent intent = new Intent(this, CashOrderDetailActivity.class);
        // The extras mark the order as done, pass the failure flag and the "cashout" type, and
        // attach the order bean.
        intent.putExtra("intent_cash_orders_show_done", true);
        intent.putExtra("intent_cash_orders_payment_failed", paymentFailed);
        intent.putExtra("intent_cash_orders_type", "cashout");
        intent.putExtra("intent_data", orderItemBean);
        startActivity(intent);
        // Finishing keeps the back button from returning to the finished code screen.
        finish();
    }

}
