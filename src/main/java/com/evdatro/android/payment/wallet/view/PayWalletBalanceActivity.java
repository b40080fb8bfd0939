/*
 * Runs the wallet balance screen. initView binds the views and builds the presenter, and initData
 * starts page-text loading and asks that presenter for the balance and for the pay-later banner.
 * Results come back through queryBalanceBack and queryTargetContentBack, which fill fields and
 * views. Those fields are read later by the click handlers and dialogs. The "BASIC" account's
 * balance and currency are kept in fields and handed to the withdraw screen. When a started screen
 * returns RESULT_OK, the balance is fetched again and RESULT_OK is passed back to this screen's
 * caller.
 */
package com.evdatro.android.payment.wallet.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.events.domain.event.capctrl.OpenResetPwdEvent;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.payment.kyc.api.KycApi;
import com.evdatro.android.payment.kyc.api.KycState;
import com.evdatro.android.payment.kyc.api.OnVerifyCallback;
import com.evdatro.android.payment.wallet.domain.service.ApplicationService;
import com.evdatro.android.payment.wallet.domain.values.Constants;
import com.evdatro.android.payment.wallet.domain.values.balance.WalletBalanceBean;
import com.evdatro.android.payment.wallet.domain.values.balance.WalletTargetContentBean;
import com.evdatro.android.payment.wallet.presenter.PayWalletBalancePresent;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.ralrara.android.common.util.NumberFormatUtil;
import com.ralrara.android.common.util.StringUtil;

public class PayWalletBalanceActivity extends BaseActivity implements View.OnClickListener , PayWalletBalancePresent.View, PageDyn {
    PayWalletBalancePresent payWalletBalancePresent;
    private static final String TAG = PayWalletBalanceActivity.class.getSimpleName();
    private TextView wallet_top_up;
    private TextView wallet_withdrawal;
    private TextView txtBlanceAed;
    private GBaseTitle gBaseTitle;
    private TextView txtAccount_insured;
    /**
     * Stays null until queryBalanceBack finds an account of type "BASIC"; the withdraw paths check
     * for null and show an error dialog instead of starting the withdraw screen.
     */
    String mBalance;
    String mCurrencyCode;
    View mPaylaterLayout;
    TextView mTvPaylater;
    /**
     * Built with this activity as its PageDyn, so pageId selects which texts are loaded and
     * updateUIElements receives them once onCreate is called in initData.
     */
    private PageDynDelegate pageDynDelegate = new PageDynDelegate(this);
    /**
     * Filled from loaded page text. While unset or empty, the click and dialog code falls back to
     * a string resource at the moment it is needed.
     */
    private String money_code_not_set_psd_explain;
    private String get_balance_error;

    @Override
    public PageID pageId() {
        return PageID.with("/sdk/wallet/balance");
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> staticUIElement) {
        // Only a successful result is applied. On a ModelError nothing changes, so the layout's
        // own texts and the resource fallbacks for the two message fields stay in use.
        staticUIElement.rightValue().foreach(s->{
            s
                    .elementOfKey("/sdk/wallet/balance/balance")
                    .foreach(gBaseTitle::setTitle);
            s
                    .elementOfKey("/sdk/wallet/balance/balance_s_aed")
                    .foreach(txtBlanceAed::setText);

            s
                    .elementOfKey("/sdk/wallet/balance/add_money_upper")
                    .foreach(wallet_top_up::setText);

            s
                    .elementOfKey("/sdk/wallet/balance/withdraw_upper")
                    .foreach(wallet_withdrawal::setText);

            s
                    .elementOfKey("/sdk/wallet/balance/account_insured")
                    .foreach(txtAccount_insured::setText);

            s
                    .elementOfKey("/sdk/wallet/balance/money_code_not_set_psd_explain")
                    .foreach(s1 -> money_code_not_set_psd_explain = s1);

            s
                    .elementOfKey("/sdk/wallet/balance/get_balance_error")
                    .foreach(s1 -> get_balance_error = s1);
        });
    }

    @Override
    public void showProcessingDialog() {

    }

    @Override
    public void dismissProcessingDialog() {

    }

    @Override
    protected int setResLayoutId() {
        // The layout must contain every view id that initView looks up, plus
        // pxr_sdk_wallet_balance, which queryBalanceBack finds later.
        return R.layout.wallet_balance_aty;
    }

    protected void initPresenter(){
        // A fresh ApplicationService per activity; the presenter calls back into this activity
        // through the PayWalletBalancePresent.View methods.
        ApplicationService applicationService = ApplicationService.builder().build();
        payWalletBalancePresent = new PayWalletBalancePresent(applicationService,this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Runs first so payWalletBalancePresent exists before initData calls queryBalance and
        // queryTargetContent on it.
        initPresenter();
        mPaylaterLayout = findViewById(R.id.wallet_paylater_layout);
        mTvPaylater = findViewById(R.id.wallet_balance_paylater_info);
        wallet_top_up = findViewById(R.id.wallet_top_up);
        wallet_top_up.setOnClickListener(this);
        wallet_withdrawal = findViewById(R.id.wallet_withdrawal);
        wallet_withdrawal.setOnClickListener(this);
        txtBlanceAed = findViewById(R.id.txtBlanceAed);
        gBaseTitle = findViewById(R.id.gBaseTitle);
        txtAccount_insured = findViewById(R.id.txtAccount_insured);
    }

    @Override
    protected void initData() {
        pageDynDelegate.onCreate(this);
        // Both queries are started here and answered separately, so the balance and the banner can
        // arrive in either order.
        payWalletBalancePresent.queryBalance();
        payWalletBalancePresent.queryTargetContent();
    }

    @Override
    public void onClick(View view) {
        // Repeated taps within CheckClickUtil's window are dropped, so one tap cannot open a
        // screen twice.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.wallet_top_up){
            toAddMoneyPage();
        } else if (view.getId() == R.id.wallet_withdrawal){
            // For example, if the balance query failed or listed no "BASIC" account, mBalance is
            // still null and tapping withdraw shows get_balance_error.
            if (mBalance == null){
                if (TextUtils.isEmpty(get_balance_error)){
                    get_balance_error = getString(R.string.wallet_get_balance_error);
                }
                DialogUtils.showDialog(this,get_balance_error);
                return;
            }
            Intent intent = new Intent(this, PayWalletBalanceWithdrawTypeActivity.class);
            // The balance string goes across unformatted, exactly as the server sent it, together
            // with its currency code.
            intent.putExtra("intent_balance",mBalance);
            intent.putExtra("intent_currency_code",mCurrencyCode);
            // Request code 0 is shared with toAddMoneyPage; onActivityResult does not tell them
            // apart.
            startActivityForResult(intent,0);
        }else if (view.getId() == R.id.wallet_paylater_layout){
            toPayLaterWeb();
        }
    }

    // Runs the click only once KYC is fully finished; otherwise asks the KYC module first.
    private void performVerifyJump(int viewID) {
        // ALLFINISH skips the asynchronous check entirely; any other state asks the KYC module,
        // and each callback branch closes the processing dialog before acting.
        KycState kycState = ApiUtils.getApi(KycApi.class).kycState();
        if (kycState == KycState.ALLFINISH) {
            verifiedClick(viewID);
        } else {
            showProcessingDialog();
            ApiUtils.getApi(KycApi.class).checkKycVerify(new OnVerifyCallback() {
                @Override
                public void onCheckRequestError(String err) {
                    dismissProcessingDialog();
                    // The error text from the KYC check is shown as is, with an OK button whose
                    // listener does nothing.
                    DialogUtils.showDialog(PayWalletBalanceActivity.this, err, getString(R.string.wallet_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }

                @Override
                public void onKycStatusNotVerify(String err) {
                    dismissProcessingDialog();
                    toIdentityVerifyPage();
                }

                @Override
                public void onPswNotSet() {
                    dismissProcessingDialog();
                    showPswNotSetDialog();
                }

                @Override
                public void onVerifyAllFinished() {
                    dismissProcessingDialog();
                    // Only this branch and the ALLFINISH shortcut reach verifiedClick, so the
                    // target screens open only after KYC reports fully finished.
                    verifiedClick(viewID);
                }
            });
        }
    }

    /**
     * Repeats onClick's top-up and withdraw handling, including the null-balance guard, for clicks
     * that have passed the KYC check.
     */
    private void verifiedClick(int viewID) {
        if (viewID == R.id.wallet_top_up) {
            toAddMoneyPage();
        } else if (viewID == R.id.wallet_withdrawal) {
            if (mBalance == null){
                if (TextUtils.isEmpty(get_balance_error)){
                    get_balance_error = getString(R.string.wallet_get_balance_error);
                }
                DialogUtils.showDialog(this,get_balance_error);
                return;
            }
            Intent intent = new Intent(this, PayWalletBalanceWithdrawTypeActivity.class);
            intent.putExtra("intent_balance",mBalance);
            intent.putExtra("intent_currency_code",mCurrencyCode);
            startActivityForResult(intent,0);
        } else if (viewID == R.id.wallet_paylater_layout) {

        }
    }

    private void toAddMoneyPage() {
        Intent intent = new Intent(this, AddMoneyActivity.class);
        startActivityForResult(intent,0);
    }

    @Override
    public void queryBalanceBack(WalletBalanceBean result) {
        // Every entry is scanned. If several are "BASIC", the last one wins; if none is, mBalance
        // and mCurrencyCode keep their earlier values and the balance text is not touched.
        for (int i=0;i<result.balanceList.size();i++){
            if (StringUtil.strEquals(result.balanceList.get(i).accountType,"BASIC")){
                mBalance = result.balanceList.get(i).balance;
                mCurrencyCode = result.balanceList.get(i).currencyCode;
                ((TextView)findViewById(R.id.pxr_sdk_wallet_balance)).setText(NumberFormatUtil.fmtMicrometer(mBalance));
            }
        }
    }

    @Override
    public void queryTargetContentBack(WalletTargetContentBean result) {
        // Only the banner text and visibility depend on the result; the click target is always
        // toPayLaterWeb through onClick.
        if (StringUtil.strContain("Y",result.hasShow)){
            mPaylaterLayout.setVisibility(View.VISIBLE);
            // Cleared first, but setOnClickListener on the next lines makes an Android view
            // clickable again, so the visible banner does respond to taps.
            mPaylaterLayout.setClickable(false);

            mTvPaylater.setText(result.text);

            mPaylaterLayout.setOnClickListener(this);
        }else {
            // INVISIBLE rather than GONE keeps the banner's space in the layout; removing the
            // listener stops the hidden view from reaching onClick.
            mPaylaterLayout.setVisibility(View.INVISIBLE);
            mPaylaterLayout.setClickable(false);
            mPaylaterLayout.setOnClickListener(null);
        }
    }

    private void toIdentityVerifyPage() {
        ApiUtils.getApi(KycApi.class).startKyc(PayWalletBalanceActivity.this);
    }

    private void showPswNotSetDialog() {
        // Uses the page text when present, otherwise the bundled resource string.
        if (TextUtils.isEmpty(money_code_not_set_psd_explain)){
            money_code_not_set_psd_explain = getString(R.string.wallet_money_code_not_set_psd_explain);
        }
        DialogUtils.showDialog(this, money_code_not_set_psd_explain,getString(R.string.btn_cancel),getString(R.string.wallet_set),true,null ,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same fast-click guard as onClick protects the dialog's set button from
                // double taps.
                if (CheckClickUtil.isFastClick()) {
                    return;
                }
                payPwdModify("pwd_scene_set");
            }
        });
    }

    private void payPwdModify(String scene) {
        // Opening the password screen is left to whatever subscribes to OpenResetPwdEvent on
        // EVBus.
        EVBus.getInstance().publish(new OpenResetPwdEvent());
    }

    private void showErrorDialog(ModelError error) {
        DialogUtils.showDialog(this, getMsgWithTraceCode(error), getString(R.string.wallet_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * For example, message "Timeout" with traceCode "AB12" gives "Timeout [AB12]". An absent or
     * empty traceCode returns the message alone.
     */
    public String getMsgWithTraceCode(ModelError modelError) {
        String extInfo_traceCode = modelError.traceCode.getOrElse(() -> "");
        if (!TextUtils.isEmpty(extInfo_traceCode)) {
            return String.format("%s [%s]",
                    modelError.message,
                    modelError.traceCode.getOrElse(() -> ""));
        } else {
            return modelError.message;
        }
    }

    private void toPayLaterWeb(){
        // If the current server environment cannot be found, nothing happens. PRODUCT gets the
        // release pay-later URL and every other environment gets the debug one.
        Env.findCurrentServerEnv().rightValue().foreach(env -> {
            if (env == ServerEnv.PRODUCT) {
                CapCtrl.processData(Constants.PAYLATER_URL_RELEASE);
            }else {
                CapCtrl.processData(Constants.PAYLATER_URL_DEBUG);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes any processing dialog before the activity goes away, so it does not outlive its
        // window.
        dismissProcessingDialog();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts. A successful add-money or withdraw return refreshes the balance
        // here and marks this screen's own result as RESULT_OK for its caller.
        if (resultCode == RESULT_OK){
            payWalletBalancePresent.queryBalance();
            setResult(RESULT_OK);
        }
    }
}
