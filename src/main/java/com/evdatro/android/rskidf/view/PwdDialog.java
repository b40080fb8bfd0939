/*
 * Shows a top-anchored, non-cancelable dialog where the user types a payment password on a secure
 * grid keyboard. When input completes, the dialog hides and hands the field to a CfcaPwdPresenter,
 * which answers through the View callbacks below: error, loading, close, retry or switch to OTP.
 * The close button cancels the presenter with a failure message, and the forget-password link ends
 * the identify flow and opens the profile module's reset screen. With guideSetFido set, a
 * background support probe decides whether to offer a face or fingerprint shortcut. That shortcut
 * opens security settings and, on the next resume of the top activity, dismisses and calls
 * reVerity on the supplied PWDPresenter.
 */
package com.evdatro.android.rskidf.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatix.mobile.sipedit.grid.GridSipEditStateType;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipedit.grid.GridSipEditTextDelegator;
import com.evdatro.android.fido.CFCAManager;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.abs.FidoLocalService;
import com.evdatro.android.hundun.dto.fido.FidoType;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.profile.api.ProfileApi;
import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.rskidf.common.domain.value.RetryTimes;
import com.evdatro.android.rskidf.common.domain.value.VerifyMessage;
import com.evdatro.android.rskidf.common.domain.value.VerifyMethod;
import com.evdatro.android.rskidf.launcher.IdentifyLauncher;
import com.evdatro.android.rskidf.launcher.IdentifyModel;
import com.evdatro.android.rskidf.password.domain.repo.impl.VerifyPaymentPWDRepoImpl;
import com.evdatro.android.rskidf.password.domain.service.ApplicationService;
import com.evdatro.android.rskidf.password.presenter.CfcaPwdPresenter;
import com.evdatro.android.rskidf.password.presenter.PWDPresenter;
import com.evdatro.android.unbreakable.Satan;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.OutlineProviderHelper;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.evdatro.lego.android.base.utils.Utils;

import java.util.Collections;

@Deprecated
public class PwdDialog extends AlertDialog implements CfcaPwdPresenter.View {

    /**
     * Secure input field; completing it starts verification, and the retry paths clear it and
     * reopen its keyboard.
     */
    private GridSipEditText etPassword;

    /**
     * Built in the constructor with this dialog as its View, so its callbacks land in the methods
     * below.
     */
    private CfcaPwdPresenter presenter;

    /**
     * 提示安全
     */
    private TextView tvAuthSaftyHint;
    /**
     * 忘记密码
     */
    private TextView tvAuthForgetPassword;
    /**
     * 支付密码dialogTittle
     */
    private TextView tvAuthDialogTitle;

    /**
     * Used only after the biometric settings detour, to call reVerity.
     */
    private PWDPresenter pwdPresenter;


    private TextView tvUseFido;
    /**
     * Biometric shortcut row; it is made visible only when guideSetFido is set and the probe
     * reports FACE, ALL or FINGER.
     */
    LinearLayout useFidoRoot;


    /**
     * Set just before security settings open and cleared by the first resume callback, so that
     * resume dismisses and calls reVerity once.
     */
    private boolean startFido;
    private boolean guideSetFido;

    /**
     * Only wires the presenters here; views do not exist until onCreate inflates the layout.
     */
    public PwdDialog(Context context,IdentifyTicket identifyTicket, PWDPresenter pwdPresenter,boolean guideSetFido) {
        super(context, R.style.widget_dialog_inputsoft_style);
        ApplicationService model = ApplicationService.builder().verifyPaymentPWDRepo(new VerifyPaymentPWDRepoImpl()).build();
        this.presenter = new CfcaPwdPresenter(model, identifyTicket,this);
        this.pwdPresenter = pwdPresenter;
        this.guideSetFido = guideSetFido;
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With TOP gravity, y is the offset from the window's top edge, here the 150dp dimension
        // in pixels.
        lp.y =  getContext().getResources().getDimensionPixelSize(R.dimen.dimens_150dp);
        dialogWindow.setGravity(Gravity.TOP);
        // Back and outside taps do not close the dialog, so the close button, which also cancels
        // the presenter, is the user's way out.
        setCancelable(false);
        setContentView(R.layout.risk_password_auth_dialog);
        // initView must run first because initAction attaches listeners to the views it looks up.
        initView();
        initAction();
    }

    private void initAction(){
        // Fires on every show, including re-shows after hide() on the retry paths, so the keyboard
        // reopens each time.
        setOnShowListener((e)-> etPassword.showSecurityKeyboard());
        findViewById(R.id.dialog_close).setOnClickListener((e)->{
            // The same localized failure text is both toasted and passed to cancel.
            ToastUtils.showLong(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
            etPassword.hideSecurityKeyboard();
            presenter.cancel(VerifyMessage.with(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed)));
            dismiss();
        });

        tvAuthForgetPassword.setOnClickListener((e)->{
            // The masked number is captured before the flow ends and the dialog closes, then
            // handed to the reset screen on the top activity.
            String mobile = IdentifyModel.maskedPhoneNumber;
            IdentifyLauncher.over();
            dismiss();
            ApiUtils.getApi(ProfileApi.class).forgetPwd(ActivityUtils.getTopActivity(),mobile);

        });
        etPassword.setGridSipEditTextDelegator(new GridSipEditTextDelegator() {
            @Override
            public void beforeKeyboardShow(GridSipEditText gridSipEditText, int i) {
            }

            @Override
            public void afterKeyboardHidden(GridSipEditText gridSipEditText, int i) {
            }

            @Override
            public void afterClickDown(GridSipEditText gridSipEditText) {
            }

            @Override
            public void onInputComplete(GridSipEditText gridSipEditText) {
                // hide rather than dismiss keeps the dialog and its field alive, so
                // clearPasswordRetry and riskToOtp can show it again.
                hide();
                etPassword.hideSecurityKeyboard();
                // The field itself is passed, so the presenter reads the entered value from it.
                presenter.verifyPwd(gridSipEditText);
            }

            @Override
            public void onTextSizeChange(GridSipEditStateType gridSipEditStateType) {
            }

        });
    }



    private void initView(){
        tvAuthDialogTitle = findViewById(R.id.tv_auth_dialog_title);
        tvAuthSaftyHint = findViewById(R.id.tv_auth_safty_hint);
        etPassword = findViewById(R.id.et_identify_pswd);

        tvAuthForgetPassword = findViewById(R.id.tv_auth_forget_password);
        tvAuthDialogTitle.setText(StringResource.getStringByKey("pwd_dialog_title", getContext().getString(R.string.rsk_password)));
        tvAuthForgetPassword.setText(StringResource.getStringByKey("pwd_dialog_forget_password", getContext().getString(R.string.rsk_forget_password)));
        tvAuthSaftyHint.setText(StringResource.getStringByKey("pwd_dialog_auth_safty_hint", getContext().getString(R.string.rsk_pwd_tip)));

        // Secure keyboard setup must happen before the first show, which opens that keyboard.
        CFCAManager.initCFCAKeyboard(etPassword);

        useFidoRoot = findViewById(R.id.use_fido_root);
        tvUseFido = findViewById(R.id.tv_use_fido);

        useFidoRoot.setClipToOutline(true);
        useFidoRoot.setOutlineProvider(OutlineProviderHelper.halfHeightOutlineProvider);
        if(guideSetFido){
            if(ActivityUtils.getTopActivity()!=null){
                // INVISIBLE keeps the row's space in the layout while the probe runs.
                useFidoRoot.setVisibility(View.INVISIBLE);
                useFidoRoot.setOnClickListener((e)->{
                    // Rapid repeat taps are ignored so settings are not opened twice.
                    if(CheckClickUtil.isFastClick()){
                        return;
                    }
                    startToSetFido();
                });
                // The probe runs on a background executor; the UI step is posted back through
                // UIExecutor, and only when rightValue holds a value, otherwise the row stays
                // invisible.
                BackendExecutor.submit(()-> HundunSDK.fidoApi.getSupportFido(new FidoLocalService(ActivityUtils.getTopActivity())).rightValue().foreach
                        (fidoType -> UIExecutor.submit(() -> {
                    // ALL is treated as face: a device reporting ALL gets the face label and FACE
                    // tag, and the tag later picks the settings switch.
                    if(fidoType == FidoType.ALL ||fidoType == FidoType.FACE){
                        tvUseFido.setText(StringResource.getStringByKey("use_face_id","Use Face ID"));
                        tvUseFido.setTag(FidoType.FACE);
                        useFidoRoot.setVisibility(View.VISIBLE);
                    }else if(fidoType == FidoType.FINGER){
                        tvUseFido.setTag(FidoType.FINGER);
                        tvUseFido.setText(StringResource.getStringByKey("use_fingerprint_id","Use Fingerprint ID"));
                        useFidoRoot.setVisibility(View.VISIBLE);
                    }else {
                        useFidoRoot.setVisibility(View.GONE);
                    }
                })));
            }
        }else {
            useFidoRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Registers a resume callback on the top activity, sets startFido, then opens security
     * settings with a switch chosen by the row's tag.
     */
    private void startToSetFido(){
        if(ActivityUtils.getTopActivity()!=null){
            ActivityUtils.addActivityLifecycleCallbacks(ActivityUtils.getTopActivity(), new Utils.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    super.onActivityResumed(activity);
                    if (startFido){
                        startFido = false;
                        // The callback removes itself so later resumes do nothing.
                        ActivityUtils.removeActivityLifecycleCallbacks(activity, this);
                        dismiss();
                        pwdPresenter.reVerity();
                    }
                }
            });
            // Set after the callback is registered and before settings launch, so returning to the
            // top activity triggers the dismiss and reVerity.
            startFido = true;
            if(FidoType.FACE.equals(tvUseFido.getTag())){
                // The argument is the map's string form, "{OPEN_SECURITY_SWITCH=OPEN_FACE_ID}".
                ApiUtils.getApi(ProfileApi.class).securitySetting(ActivityUtils.getTopActivity(), Collections.singletonMap("OPEN_SECURITY_SWITCH","OPEN_FACE_ID").toString());
            }else if (FidoType.FINGER.equals(tvUseFido.getTag())){
                ApiUtils.getApi(ProfileApi.class).securitySetting(ActivityUtils.getTopActivity(), Collections.singletonMap("OPEN_SECURITY_SWITCH","OPEN_FINGER_ID").toString());
            }
        }
    }



    @Override
    public void showBizError(ModelError bizError) {
        ToastUtils.showLong(bizError.message);
        dismiss();
    }

    @Override
    public void showLoading() {
        if(ActivityUtils.getTopActivity()!=null){
            // Skipped when no activity is on top.
            LoadingDialog.showLoading(ActivityUtils.getTopActivity(),null,false);
        }
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void closePasswordAuth(VerifyMessage verifyMessage) {
        // A null or empty message closes the dialog without a toast.
        if(!TextUtils.isEmpty(verifyMessage.value)){
            ToastUtils.showLong(verifyMessage.value);
        }
        dismiss();
    }

    @Override
    public void clearPasswordRetry(VerifyMessage verifyMessage, RetryTimes retryTimes) {
        // More than one hint means another method can be offered, so a switch-or-retry dialog is
        // shown; otherwise the password entry is restored in place with a toast.
        if(IdentifyModel.identifyHints !=null && IdentifyModel.identifyHints.size()>1){
            DialogUtils.showDialog(ActivityUtils.getTopActivity(), DialogUtils.getBaseViewBuilder(null,
                            verifyMessage.value,
                            StringResource.getStringByKey("identify_choose_way_switch_methods", "Switch methods"),
                            StringResource.getStringByKey("identify_choose_way_try_again", "Try again"),
                            view -> IdentifyLauncher.replaceLaunch(ActivityUtils.getTopActivity(), new Satan<Boolean>() {
                                @Override
                                public void engulf(Boolean aBoolean) {
                                    // true dismisses this dialog; false restores password entry
                                    // with an empty field and open keyboard.
                                    if (aBoolean) {
                                        dismiss();
                                    } else {
                                        show();
                                        etPassword.clear();
                                        etPassword.showSecurityKeyboard();
                                    }
                                }
                            }),
                            view -> {
                                show();
                                etPassword.clear();
                                etPassword.showSecurityKeyboard();
                            }).build()
            );
        }else {
            // The dialog was hidden on input completion, so it is shown again, emptied and given
            // its keyboard before the reason is toasted.
            show();
            etPassword.clear();
            etPassword.showSecurityKeyboard();
            ToastUtils.showLong(verifyMessage.value);
        }
    }

    @Override
    public void riskToOtp() {
        // replaceLaunch reports whether the switch to OTP happened; if it did not, password entry
        // is restored for another try.
        if(IdentifyLauncher.replaceLaunch(VerifyMethod.OTP)){
            dismiss();
        }else {
            show();
            etPassword.clear();
            etPassword.showSecurityKeyboard();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
