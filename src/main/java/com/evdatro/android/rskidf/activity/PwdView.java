/*
 * Runs one verification attempt: it queries the available modes on an IO thread, then shows a
 * biometric prompt or a PwdDialog depending on the first password info. Query failures and a
 * missing password are reported as reject results through nextIdentify, and overListener receives
 * true whenever the flow ends here. Biometric failures lead to error dialogs that retry the
 * biometric, switch to the password dialog or end the flow. setOverListener must be called before
 * start.
 */
package com.evdatro.android.rskidf.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.abs.FidoLocalService;
import com.evdatro.android.hundun.api.IdentifyApi;
import com.evdatro.android.hundun.dto.fido.FidoAuthFailure;
import com.evdatro.android.hundun.dto.identify.AvailableMode;
import com.evdatro.android.hundun.dto.identify.FidoAuthenticator;
import com.evdatro.android.hundun.dto.identify.IdentifyResult;
import com.evdatro.android.hundun.dto.identify.IdentifyResultType;
import com.evdatro.android.hundun.dto.identify.PasswordInfo;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.profile.api.ProfileApi;
import com.evdatro.android.rskidf.password.domain.service.StrongModalCallback;
import com.evdatro.android.unbreakable.Satan;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.List;

public class PwdView {
    Activity activity;
    Satan<Boolean> overListener;
    AvailableMode availableMode;
    /**
     * Created by the first showFido call and reused for retries and for turning fingerprint off
     * after FingerChanged.
     */
    FidoLocalService fidoLocalService;
    /**
     * The current password dialog. Each showPasswordAuth call replaces it and dismisses any old
     * one still showing.
     */
    PwdDialog pwdDialog;

    public void setOverListener(Satan<Boolean> overListener) {
        this.overListener = overListener;
    }

    public PwdView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows loading while the mode query runs off the main thread. The returned ApiResult can
     * itself hold either success or error, so both handlers are registered.
     */
    public void start() {
        LoadingDialog.showLoading(activity, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<AvailableMode>>() {
            @Override
            public ApiResult<AvailableMode> doInBackground() throws Throwable {
                return HundunSDK.identifyApi.queryAvailableMode();
            }

            @Override
            public void onSuccess(ApiResult<AvailableMode> result) {
                LoadingDialog.finishLoading();
                result.onSuccess(mode -> {
                    availableMode = mode;
                    if (mode.result == IdentifyResultType.pass) {
                        // A pass with no password infos means no password is set. The code opens
                        // password setup, rejects with -100 and ends the flow.
                        if (mode.passwordInfos == null || mode.passwordInfos.isEmpty()) {
                            ApiUtils.getApi(ProfileApi.class).setPwd(activity);
                            fail("-100", mode.message);
                            overListener.engulf(true);

                        } else {
                            startVerify(mode.passwordInfos);
                        }
                    } else {
                        // A non-pass mode result rejects with -100 and shows the server message.
                        overListener.engulf(true);
                        fail("-100", mode.message);
                        ToastUtils.showLong(mode.message);
                    }
                });
                result.onError(error -> {
                    fail(error.getCode(), error.getMessage());
                    ToastUtils.showLong(error.show());
                    overListener.engulf(true);
                });
            }
        });

    }

    /**
     * Rejects with retry count 0 and passes the given code through, for example -100 for mode
     * failures or the error's own code.
     */
    private void fail(String code, String message) {
        IdentifyResult identifyResult = new IdentifyResult(IdentifyResultType.reject, message, code, "0");
        HundunSDK.identifyApi.nextIdentify(identifyResult);
    }


    /**
     * Only the first password info is used. A non-empty memo is shown for confirmation first: the
     * first listener ends the flow with a cancel, and the second continues to run.
     */
    private void startVerify(List<PasswordInfo> passwordInfos) {
        if (TextUtils.isEmpty(passwordInfos.get(0).memo)) {
            run(availableMode);
        } else {
            UIExecutor.submit(() -> {
                LoadingDialog.finishLoading();
                DialogUtils.showDialog(activity
                        , passwordInfos.get(0).memo
                        , null
                        , null
                        , true
                        , v -> {
                            Log.e("LIB_RSK", "用户取消");
                            overListener.engulf(true);
                            HundunSDK.identifyApi.cancel();
                        }, v -> {
                            run(availableMode);
                        });
            });
        }
    }

    /**
     * A face or fingerprint mark starts biometric auth, and any other mark opens the password
     * dialog. This runs on the UI thread after clearing any loading indicator.
     */
    private void run(AvailableMode availableMode) {
        UIExecutor.submit(() -> {
            LoadingDialog.finishLoading();
            if (availableMode.passwordInfos.get(0).passwordMark == FidoAuthenticator.FIDO_FACE
                    || availableMode.passwordInfos.get(0).passwordMark == FidoAuthenticator.FIDO_FINGER) {
                showFido(availableMode.passwordInfos.get(0).passwordMark);
            } else {
                showPasswordAuth();
            }
        });
    }

    private void showFido(FidoAuthenticator fidoAuthenticator) {
        if (fidoLocalService == null) {
            fidoLocalService = new FidoLocalService(activity);
        }
        // showPwd picks the fallback for each failure kind, and onResult ends the flow by
        // forwarding the result.
        HundunSDK.identifyApi.authFido(fidoLocalService, fidoAuthenticator, new IdentifyApi.IdentifyApiBridge.AuthFidoCallback() {
            @Override
            public void showLoading() {
                LoadingDialog.showLoading(activity, null, false);
            }

            @Override
            public void finishLoading() {
                LoadingDialog.finishLoading();
            }

            @Override
            public void showPwd(FidoAuthFailure fidoAuthFailure) {
                switch (fidoAuthFailure) {
                    // After OK, fingerprint is turned off on a backend thread and the password
                    // dialog opens.
                    case FingerChanged:
                        UIExecutor.submit(() -> showFidoAuthErrorDialog(fidoAuthFailure, fidoAuthenticator, () -> {
                            BackendExecutor.submit(() -> {
                                HundunSDK.fidoApi.closeFinger(fidoLocalService, aBoolean -> {
                                });
                            });

                        }));
                        break;
                    // Locked out: OK leads to the password dialog through the error dialog's
                    // default branch.
                    case VerifyTooMuchError:
                        UIExecutor.submit(() -> showFidoAuthErrorDialog(fidoAuthFailure, fidoAuthenticator, () -> {
                        }));
                        break;
                    // Three misses: OK restarts biometric auth with the same authenticator.
                    case VerifyThreeTimeError:
                        showFidoAuthErrorDialog(fidoAuthFailure, fidoAuthenticator, () -> {
                            showFido(fidoAuthenticator);
                        });
                        break;
                    // These failure kinds show nothing and leave the flow as it is.
                    case TA:
                    case ShouldBeIgnored:
                        break;
                    // After a user cancel or a failed auth, the user is asked before switching to
                    // password.
                    case Cancel:
                    case AuthFailed:
                        askToUsePasswordAuth();
                        break;
                    // Any other failure opens the password dialog directly.
                    default:
                        showPasswordAuth();
                }

            }

            @Override
            public void onResult(IdentifyResult identifyResult) {
                overListener.engulf(true);
                HundunSDK.identifyApi.nextIdentify(identifyResult);
            }
        });

    }

    /**
     * Does nothing when the activity is gone or finishing, since the dialog needs a live activity.
     * Dismissing a showing dialog keeps a single password dialog on screen.
     */
    private void showPasswordAuth() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (pwdDialog != null && pwdDialog.isShowing()) {
            pwdDialog.dismiss();
        }
        pwdDialog = new PwdDialog(activity, availableMode);
        pwdDialog.setOverListener(overListener);
        pwdDialog.show();
    }

    /**
     * The first listener opens the password dialog. The second ends the flow and cancels the
     * identify API.
     */
    public void askToUsePasswordAuth() {
        DialogUtils.showDialog(activity,
                StringResource.getStringByKey("pwd_auth_quit", "Are you sure to quit?"),
                StringResource.getStringByKey("pwd_auth_btn_password", "PASSWORD"),
                StringResource.getStringByKey("ok", "Ok"),
                true,
                view -> showPasswordAuth(),
                view -> {
                    overListener.engulf(true);
                    HundunSDK.identifyApi.cancel();
                });
    }

    /**
     * Builds a message for the failure kind with Face or Fingerprint substituted, then shows a
     * one-button dialog. Its OK runs the callback, opens the password dialog, or does both.
     * Failure kinds not listed leave the title empty.
     */
    public void showFidoAuthErrorDialog(FidoAuthFailure fidoAuthFailure, FidoAuthenticator authenticator, StrongModalCallback callback) {
        String title = "";
        String authName;
        if (authenticator.equals(FidoAuthenticator.FIDO_FACE)) {
            authName = StringResource.getStringByKey("pwd_auth_face", "Face");
        } else {
            authName = StringResource.getStringByKey("pwd_auth_fingerprint", "Fingerprint");
        }
        switch (fidoAuthFailure) {
            case FingerChanged:
                title = String.format(
                        StringResource.getStringByKey("pwd_fido_not_recognized",
                                "%s Not Recognized The updated %s ID can't be used. %s Pay will be turned off please verify with password"),
                        authName, authName, authName);
                // Localized strings may hold a literal backslash followed by n. The regex matches
                // that two-character sequence and turns it into a real line break.
                title = title.replaceAll("\\\\n", "\n");
                break;
            case VerifyTooMuchError:
                title = StringResource.getStringByKey("pwd_fido_too_much_wrong", "Touch ID is locked. \\nPlease use password to unlock it.");
                title = title.replaceAll("\\\\n", "\n");
                break;
            case VerifyThreeTimeError:
                // This template has a single %s, so authName is passed once.
                title = String.format(StringResource.getStringByKey("pwd_fido_three_times_wrong", "%s Not Recognized for three times.Please make sure you use the right one."), authName);
                break;


        }

        DialogUtils.showDialog(activity, title, StringResource.getStringByKey("ok", "Ok")
                , v -> {
                    // FingerChanged runs the callback and then opens the password dialog.
                    // VerifyThreeTimeError only posts the callback, which retries the biometric.
                    // Every other kind opens the password dialog.
                    switch (fidoAuthFailure) {
                        case FingerChanged:
                            callback.onOk();
                            showPasswordAuth();
                            break;
                        case VerifyThreeTimeError:
                            UIExecutor.submit(() -> {
                                callback.onOk();
                            });
                            break;
                        default:
                            showPasswordAuth();
                    }

                });


    }
}
