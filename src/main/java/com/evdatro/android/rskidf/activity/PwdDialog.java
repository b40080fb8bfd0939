/*
 * Shows a top-anchored payment-password dialog with a grid secure keyboard, verifies the typed
 * password on a backend thread and reports the outcome to the identify flow. A pass, a final
 * failure or an error calls engulf(true) on overListener, dismisses the dialog and passes an
 * IdentifyResult to identifyApi.nextIdentify. A failure with tries left hides the dialog and later
 * reopens it cleared. The dialog can also hand off to another identify method or, when
 * availableMode.guideSetFido is set, open face or fingerprint setup and then replace itself with a
 * PwdView. setOverListener must be called before show, because the handlers dereference
 * overListener.
 */
package com.evdatro.android.rskidf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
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
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.abs.FidoLocalService;
import com.evdatro.android.hundun.abs.PasswordEditText;
import com.evdatro.android.hundun.dto.fido.FidoType;
import com.evdatro.android.hundun.dto.identify.AvailableMode;
import com.evdatro.android.hundun.dto.identify.IdentifyHint;
import com.evdatro.android.hundun.dto.identify.IdentifyMethod;
import com.evdatro.android.hundun.dto.identify.IdentifyResult;
import com.evdatro.android.hundun.dto.identify.IdentifyResultType;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.profile.api.ProfileApi;
import com.evdatro.android.rskidf.view.R;
import com.evdatro.android.unbreakable.Satan;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.OutlineProviderHelper;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.evdatro.lego.android.base.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PwdDialog extends AlertDialog {
    /**
     * Receives true when this dialog stops handling verification, whether by pass, failure, cancel
     * or hand-off. It is also given to the PwdView started after biometric setup.
     */
    private Satan<Boolean> overListener;
    LinearLayout useFidoRoot;
    private TextView tvUseFido;
    /**
     * Set just before security settings open and cleared by the resume callback, so only the first
     * resume after that launch swaps this dialog for a PwdView.
     */
    private boolean startFido;
    /**
     * Result of the mode query. Only guideSetFido is read here, to decide whether the biometric
     * button may appear.
     */
    AvailableMode availableMode;

    public void setOverListener(Satan<Boolean> overListener) {
        this.overListener = overListener;
    }

    public PwdDialog(Context mContext, AvailableMode availableMode) {
        super(mContext, R.style.widget_dialog_inputsoft_style);
        this.availableMode = availableMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        // keep the password screen out of screenshots and recordings
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With gravity TOP, lp.y is an offset from the top edge, so the dialog sits 150dp down and
        // stays above the keyboard area.
        lp.y = getContext().getResources().getDimensionPixelSize(R.dimen.dimens_150dp);
        dialogWindow.setGravity(Gravity.TOP);

        // Back press and outside touches cannot close the dialog. The close button and the
        // forget-password link are the ways out without entering a password.
        setCancelable(false);
        setContentView(R.layout.risk_password_auth_dialog);
        // initView must run before initAction, because the listeners registered there dereference
        // etPassword and tvAuthForgetPassword, which initView assigns.
        initView();
        initAction();
    }

    private void initAction() {
        // Raises the secure keyboard as soon as the dialog appears, so typing starts without a
        // tap.
        setOnShowListener(dialog -> {
            etPassword.showSecurityKeyboard();

        });
        // Close reports failure with a toast, ends the dialog and then cancels the whole identify
        // flow instead of passing a result to nextIdentify.
        findViewById(R.id.dialog_close).setOnClickListener(v -> {
            ToastUtils.showLong(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
            etPassword.hideSecurityKeyboard();
            dismiss();
            overListener.engulf(true);
            HundunSDK.identifyApi.cancel();

        });
        tvAuthForgetPassword.setOnClickListener(v -> {
            overListener.engulf(true);
            dismiss();
            // Forgetting the password is reported as a cancel with code -110 and retry count 0, so
            // the identify flow moves on before the reset screen opens.
            IdentifyResult identifyResult = new IdentifyResult(IdentifyResultType.cancel, "forgetPwd", "-110", "0");
            HundunSDK.identifyApi.nextIdentify(identifyResult);
            // When the session availability has no value, it counts as unavailable. In that case
            // the OTP variant of the reset opens on the top activity, and nothing opens if there
            // is no top activity.
            if (!HundunSDK.sessionApi.isAvailable().rightValue().getOrElse(false)) {
                Activity topActivity = ActivityUtils.getTopActivity();
                if (topActivity != null) {
                    ApiUtils.getApi(ProfileApi.class).forgetPwd(topActivity, PaybyOtpActivity.MOBILE);
                }
            } else {
                ApiUtils.getApi(ProfileApi.class).forgetPwd(ActivityUtils.getTopActivity());
            }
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
                // hide rather than dismiss keeps this instance and its field alive, so a failed
                // try can show it again. dismiss comes only with a final outcome.
                PwdDialog.this.hide();
                etPassword.hideSecurityKeyboard();
                LoadingDialog.showLoading(ActivityUtils.getTopActivity(), null, false);
                // Verification runs on a backend thread, and the result is handled on the UI
                // thread because it touches dialogs and toasts.
                BackendExecutor.submit(() -> {

                    ApiResult<IdentifyResult> resultApiResult = HundunSDK.identifyApi.verifyPaymentPWD(new PasswordEditText(gridSipEditText));
                    UIExecutor.submit(() -> {
                        LoadingDialog.finishLoading();
                        resultApiResult.onSuccess(identifyResult -> {
                            // A pass ends this dialog and forwards the result unchanged.
                            if (identifyResult.result == IdentifyResultType.pass) {
                                PwdDialog.this.overListener.engulf(true);
                                dismiss();
                                HundunSDK.identifyApi.nextIdentify(identifyResult);
                            } else {
                                // retryTimes arrives as a string. If it cannot be parsed it stays
                                // 0, for example "" throws and yields 0, which ends the attempt. A
                                // value of "2" yields 2 and offers another try.
                                int retryTimes = 0;
                                try {
                                    retryTimes = Integer.parseInt(identifyResult.retryTimes);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // RISK_PWD_TO_OTP is checked before the retry count, so it wins
                                // even when tries remain.
                                if (TextUtils.equals(identifyResult.code, "RISK_PWD_TO_OTP")) {
                                    riskToOtp();
                                } else if (retryTimes > 0) {
                                    clearPasswordRetry(identifyResult.message, retryTimes);
                                } else {
                                    // No tries left, so the dialog shows the server message, ends
                                    // and forwards the failing result.
                                    ToastUtils.showLong(identifyResult.message);
                                    PwdDialog.this.overListener.engulf(true);
                                    dismiss();
                                    HundunSDK.identifyApi.nextIdentify(identifyResult);
                                }
                            }
                        });
                        resultApiResult.onError(error -> {
                            ToastUtils.showLong(error.show());
                            // An API error becomes a reject result that carries the error's
                            // display text, with an empty code and retry count 0.
                            IdentifyResult identifyResult = new IdentifyResult(IdentifyResultType.reject, error.show(), "", "0");
                            PwdDialog.this.overListener.engulf(true);
                            dismiss();
                            HundunSDK.identifyApi.nextIdentify(identifyResult);
                        });
                    });
                });

            }

            @Override
            public void onTextSizeChange(GridSipEditStateType gridSipEditStateType) {

            }
        });
    }

    private TextView tvAuthDialogTitle;
    private TextView tvAuthSaftyHint;
    private GridSipEditText etPassword;
    private TextView tvAuthForgetPassword;

    /**
     * Binds the views and fills their texts from dynamic string keys, falling back to the bundled
     * strings. It then attaches the secure keyboard to the password field and configures the
     * biometric button.
     */
    private void initView() {
        tvAuthDialogTitle = findViewById(R.id.tv_auth_dialog_title);
        tvAuthSaftyHint = findViewById(R.id.tv_auth_safty_hint);
        etPassword = findViewById(R.id.et_identify_pswd);
        tvAuthForgetPassword = findViewById(R.id.tv_auth_forget_password);
        tvAuthDialogTitle.setText(StringResource.getStringByKey("pwd_dialog_title", getContext().getString(R.string.rsk_password)));
        tvAuthForgetPassword.setText(StringResource.getStringByKey("pwd_dialog_forget_password", getContext().getString(R.string.rsk_forget_password)));
        tvAuthSaftyHint.setText(StringResource.getStringByKey("pwd_dialog_auth_safty_hint", getContext().getString(R.string.rsk_pwd_tip)));
        CFCAManager.initCFCAKeyboard(etPassword);

        useFidoRoot = (LinearLayout) findViewById(R.id.use_fido_root);
        tvUseFido = (TextView) findViewById(R.id.tv_use_fido);
        useFidoRoot.setClipToOutline(true);
        useFidoRoot.setOutlineProvider(OutlineProviderHelper.halfHeightOutlineProvider);
        // The button starts INVISIBLE, so it keeps its layout space while support is queried. It
        // then becomes VISIBLE for face or fingerprint, or GONE otherwise. Without guideSetFido it
        // is removed at once.
        if (availableMode.guideSetFido) {
            if (ActivityUtils.getTopActivity() != null) {
                useFidoRoot.setVisibility(View.INVISIBLE);
                useFidoRoot.setOnClickListener(v -> {
                    // Ignores rapid repeat taps, so the settings screen is not opened twice.
                    if (CheckClickUtil.isFastClick()) {
                        return;
                    }
                    startToSetFido();

                });
                BackendExecutor.submit(() -> {
                    // FidoType.ALL is offered as face. The chosen type is stored in the view's
                    // tag, which startToSetFido reads to pick the settings switch. The button
                    // stays INVISIBLE unless the lookup yields a type.
                    HundunSDK.fidoApi.getSupportFido(new FidoLocalService(ActivityUtils.getTopActivity())).rightValue().foreach(fidoType -> {
                        UIExecutor.submit(() -> {
                            if (fidoType == FidoType.ALL || fidoType == FidoType.FACE) {
                                tvUseFido.setText(StringResource.getStringByKey("use_face_id", "Use Face ID"));
                                tvUseFido.setTag(FidoType.FACE);
                                useFidoRoot.setVisibility(View.VISIBLE);
                            } else if (fidoType == FidoType.FINGER) {
                                tvUseFido.setTag(FidoType.FINGER);
                                tvUseFido.setText(StringResource.getStringByKey("use_fingerprint_id", "Use Fingerprint ID"));
                                useFidoRoot.setVisibility(View.VISIBLE);
                            } else {
                                useFidoRoot.setVisibility(View.GONE);
                            }
                        });

                    });
                });
            }
        } else {
            useFidoRoot.setVisibility(View.GONE);
        }


    }

    /**
     * Registers a one-shot resume callback on the top activity, then opens security settings for
     * the type in the tag. When that activity resumes with startFido set, the callback clears the
     * flag, removes itself, dismisses this dialog and starts a new PwdView with the same
     * overListener. Verification then restarts with the newly enabled biometric.
     */
    private void startToSetFido() {
        if (ActivityUtils.getTopActivity() != null) {
            ActivityUtils.addActivityLifecycleCallbacks(ActivityUtils.getTopActivity(), new Utils.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityResumed(Activity activity) {
                    super.onActivityResumed(activity);
                    if (startFido) {
                        startFido = false;
                        ActivityUtils.removeActivityLifecycleCallbacks(activity, this);
                        PwdDialog.this.dismiss();
                        PwdView fidoView = new PwdView(activity);
                        fidoView.setOverListener(overListener);
                        fidoView.start();
                    }
                }
            });
            // Arms the resume callback. It stays armed until that activity next resumes.
            startFido = true;
            if (FidoType.FACE.equals(tvUseFido.getTag())) {
                // The setting is passed as the map's toString text, for example
                // {OPEN_SECURITY_SWITCH=OPEN_FACE_ID}.
                Map securityParam = Collections.singletonMap("OPEN_SECURITY_SWITCH", "OPEN_FACE_ID");
                ApiUtils.getApi(ProfileApi.class).securitySetting(ActivityUtils.getTopActivity(), securityParam.toString());
            } else if (FidoType.FINGER.equals(tvUseFido.getTag())) {
                Map securityParam = Collections.singletonMap("OPEN_SECURITY_SWITCH", "OPEN_FINGER_ID");
                ApiUtils.getApi(ProfileApi.class).securitySetting(ActivityUtils.getTopActivity(), securityParam.toString());
            }


        }

    }

    // password clear retry times
    public void clearPasswordRetry(String verifyMessage, int retryTimes) {
        // If another identify method may replace this one, a dialog offers to switch or to try
        // again. Otherwise the cleared field and keyboard come back at once, and the server
        // message is shown as a toast.
        boolean canReplace = HundunSDK.identifyApi.canReplace();
        if (canReplace) {
            DialogUtils.showDialog(ActivityUtils.getTopActivity(),
                    DialogUtils.getBaseViewBuilder(null,
                            verifyMessage,
                            StringResource.getStringByKey("identify_choose_way_switch_methods", "Switch methods"),
                            StringResource.getStringByKey("identify_choose_way_try_again", "Try again"),
                            v -> {
                                // Switching opens the method picker. Choosing a method ends this
                                // dialog, while cancelling the picker reopens password input.
                                replaceLaunch(ActivityUtils.getTopActivity(), new Satan<Boolean>() {
                                    @Override
                                    public void engulf(Boolean aBoolean) {
                                        if (aBoolean) {
                                            PwdDialog.this.overListener.engulf(true);
                                            dismiss();
                                        } else {
                                            show();
                                            etPassword.clear();
                                            etPassword.showSecurityKeyboard();
                                        }
                                    }
                                });

                            },
                            v -> {
                                // Trying again shows the hidden dialog, clears the wrong digits
                                // and raises the keyboard.
                                show();
                                etPassword.clear();
                                etPassword.showSecurityKeyboard();
                            })
                            .build());
        } else {
            show();
            etPassword.clear();
            etPassword.showSecurityKeyboard();
            ToastUtils.showLong(verifyMessage);
        }
    }


    /**
     * Offers each replaceable hint whose first method differs from the current hint's first
     * method, and skips hints with no methods. mMap keys each hint by its row position, so a
     * tapped row maps back to its hint. For example, a current method A and replaceable hints
     * whose first methods are A, B and C give rows B at 0 and C at 1.
     */
    private void replaceLaunch(Activity activity, Satan<Boolean> chooseCallback) {
        List<CharSequence> list = new ArrayList<>();
        SparseArray<IdentifyHint> mMap = new SparseArray<>();
        HundunSDK
                .identifyApi
                .getCurrencyIdentifyHint()
                .map(identifyHint -> {
                    for (IdentifyHint value : HundunSDK.identifyApi.getCanReplaceIdentifyHints()) {
                        if (value.identifyMethods == null || value.identifyMethods.isEmpty() || value.identifyMethods.get(0).method == identifyHint.identifyMethods.get(0).method) {
                            continue;
                        }

                        list.add(value.identifyMethods.get(0).hint);
                        mMap.put(list.size() - 1, value);
                    }
                    DialogUtils.showBottomDialog(ActivityUtils.getTopActivity()
                            , list
                            , activity.getString(R.string.widget_cancel)
                            , (view, position) -> {
                                // The choice is reported before replaceLaunch, so this dialog is
                                // dismissed before the new method starts.
                                if (chooseCallback != null) {
                                    chooseCallback.engulf(true);
                                }
                                IdentifyHint value = mMap.get(position);
                                HundunSDK.identifyApi.replaceLaunch(value);
                            }, v -> {
                                if (chooseCallback != null) {
                                    chooseCallback.engulf(false);
                                }
                            });
                    return identifyHint;
                });
    }

    /**
     * Called when the server asks to move from password to OTP. If an OTP method can replace this
     * one, it is launched and the dialog ends. Otherwise password input is offered again.
     */
    public void riskToOtp() {
        if (replaceLaunch()) {
            overListener.engulf(true);
            dismiss();
        } else {
            show();
            etPassword.clear();
            etPassword.showSecurityKeyboard();
        }
    }

    /**
     * Returns true only after launching the first replaceable hint whose first method is OTP. It
     * returns false when replacement is not allowed or no such hint exists.
     */
    private boolean replaceLaunch() {
        if (!HundunSDK.identifyApi.canReplace()) {
            return false;
        }
        for (IdentifyHint value : HundunSDK.identifyApi.getCanReplaceIdentifyHints()) {
            if (value.identifyMethods != null && !value.identifyMethods.isEmpty() && value.identifyMethods.get(0).method == IdentifyMethod.OTP) {
                HundunSDK.identifyApi.replaceLaunch(value);
                return true;
            }
        }
        return false;
    }
}
