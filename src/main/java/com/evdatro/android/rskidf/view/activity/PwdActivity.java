/*
 * A payment-password screen that takes the user's entry from a grid keyboard and passes it to a
 * CfcaPwdPresenter for verification. initView builds the presenter and binds the views. It fills
 * the texts from dynamic string keys, with bundled strings as fallback, then overrides them from
 * IdentifyModel.pwdShowInfo when that is set. initData opens the keyboard and wires the title back
 * button, the forgot-password link and the input-complete callback. The presenter answers through
 * the View methods below. Leaving without verifying reports a cancel to the presenter before the
 * activity finishes.
 */
package com.evdatro.android.rskidf.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorvatix.mobile.sipedit.grid.GridSipEditStateType;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipedit.grid.GridSipEditTextDelegator;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.profile.api.ProfileApi;
import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.rskidf.common.domain.value.RetryTimes;
import com.evdatro.android.rskidf.common.domain.value.VerifyMessage;
import com.evdatro.android.rskidf.launcher.IdentifyLauncher;
import com.evdatro.android.rskidf.launcher.IdentifyModel;
import com.evdatro.android.rskidf.password.domain.repo.impl.VerifyPaymentPWDRepoImpl;
import com.evdatro.android.rskidf.password.domain.service.ApplicationService;
import com.evdatro.android.rskidf.password.presenter.CfcaPwdPresenter;
import com.evdatro.android.rskidf.view.R;
import com.evdatro.android.rskidf.view.utils.CFCAUtil;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

public class PwdActivity extends BaseActivity implements CfcaPwdPresenter.View {

    private GridSipEditText gridPassword;
    private TextView passwordForget;
    private GBaseTitle passwordTitle;
    private TextView tips, txtTitle;
    private TextView passwordErrorTips;
    /**
     * Assigned in initPresenter; every listener wired in initData calls into it.
     */
    private CfcaPwdPresenter presenter;

    /**
     * The ticket is read from the static IdentifyLauncher.identifyTicket at the time of this call,
     * so the launcher must have set it before the activity starts.
     */
    protected void initPresenter() {
        ApplicationService service = ApplicationService.builder().verifyPaymentPWDRepo(new VerifyPaymentPWDRepoImpl()).build();
        presenter = new CfcaPwdPresenter(service, IdentifyTicket.with(IdentifyLauncher.identifyTicket.value), PwdActivity.this);
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.rsk_pwd_activity;
    }


    @Override
    protected void initView(Bundle bundle) {
        // Runs before the listeners are wired, so presenter is not null when they fire.
        initPresenter();
        passwordTitle = findViewById(R.id.passwordTitle);
        txtTitle = findViewById(R.id.txtTitle);
        tips = findViewById(R.id.tips);
        gridPassword = findViewById(R.id.grid_password);
        passwordForget = findViewById(R.id.password_forget);
        passwordErrorTips = findViewById(R.id.password_error_tips);

        // Sets up the keyboard on the grid field before initData shows it.
        CFCAUtil.initCFCAKeyboard(gridPassword);


        // Each text comes from its dynamic key, with the bundled string as fallback. The
        // pwdShowInfo block below can replace the title and description.
        passwordTitle.setTitle(StringResource.getStringByKey("pwd_dialog_title", getString(R.string.rsk_password)));
        passwordForget.setText(StringResource.getStringByKey("pwd_dialog_forget_password", getString(R.string.rsk_forget_password)));
        txtTitle.setText(StringResource.getStringByKey("pwd_dialog_auth_safty_hint", getString(R.string.rsk_pwd_tip)));
        // The title and description are replaced whenever pwdShowInfo is present, even if they are
        // empty. The tips line is made visible only when its text is non-empty; otherwise it keeps
        // its layout visibility.
        if (IdentifyModel.pwdShowInfo != null) {
            passwordTitle.setTitle(IdentifyModel.pwdShowInfo.title);
            txtTitle.setText(IdentifyModel.pwdShowInfo.description);
            if (!TextUtils.isEmpty(IdentifyModel.pwdShowInfo.tips)) {
                tips.setVisibility(View.VISIBLE);
                tips.setText(IdentifyModel.pwdShowInfo.tips);
            }
        }
    }


    @Override
    protected void initData() {
        gridPassword.showSecurityKeyboard();
        // The title's left button counts as a failed verification: it shows a toast, hides the
        // keyboard, reports a cancel with the same message, and closes the screen.
        passwordTitle.setLeftClickListener(view -> {
            ToastUtils.showLong(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
            gridPassword.hideSecurityKeyboard();
            presenter.cancel(VerifyMessage.with(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed)));
            finish();
        });
        // Forgot-password is handed to ProfileApi with the topmost activity and IdentifyModel's
        // masked phone number.
        passwordForget.setOnClickListener(view -> ApiUtils.getApi(ProfileApi.class).forgetPwd(ActivityUtils.getTopActivity(), IdentifyModel.maskedPhoneNumber));
        gridPassword.setGridSipEditTextDelegator(new GridSipEditTextDelegator() {
            @Override
            public void onInputComplete(GridSipEditText gridSipEditText) {
                gridPassword.hideSecurityKeyboard();
                presenter.verifyPwd(gridSipEditText);
            }

            @Override
            public void afterClickDown(GridSipEditText gridSipEditText) {

            }

            @Override
            public void afterKeyboardHidden(GridSipEditText gridSipEditText, int i) {

            }

            @Override
            public void beforeKeyboardShow(GridSipEditText gridSipEditText, int i) {
            }

            @Override
            public void onTextSizeChange(GridSipEditStateType gridSipEditStateType) {
            }
        });

    }


    @Override
    public void showBizError(ModelError bizError) {
        ToastUtils.showLong(bizError.message);
    }

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(this, null, false);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void closePasswordAuth(VerifyMessage verifyMessage) {
        // An empty message closes the screen silently; the activity always finishes.
        if (!TextUtils.isEmpty(verifyMessage.value))
            ToastUtils.showLong(verifyMessage.value);
        finish();
    }


    @Override
    public void clearPasswordRetry(VerifyMessage verifyMessage, RetryTimes verifyTimes) {
        // Empties the grid and reopens the keyboard so the user can enter the password again, then
        // shows the presenter's message.
        gridPassword.clear();
        gridPassword.showSecurityKeyboard();
        ToastUtils.showLong(verifyMessage.value);

    }

    @Override
    public void riskToOtp() {

    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Reports the same cancel as the title back button, before the default back handling closes
     * the activity.
     */
    @Override
    public void onBackPressed() {
        ToastUtils.showLong(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
        presenter.cancel(VerifyMessage.with(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed)));
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        // pwdShowInfo is static, so it is cleared here; otherwise the next launch would show this
        // launch's texts.
        IdentifyModel.pwdShowInfo = null;
        super.onDestroy();

    }

}
