/*
 * Drives a user through enabling and disabling fingerprint or face FIDO authentication through
 * HundunSDK, and keeps the known state in the public fidoResult field. Enabling runs as a chain:
 * checkPwd makes sure a payment password is set and unlocked; showPwdDialog takes it on the
 * password keyboard; openDeviceByPwd gets a registration request from the SDK; openLocal registers
 * on the device; and checkOpenResultSuccess has the SDK verify the registration response before
 * marking the type OPEN. Disabling calls the SDK close method and, when a callback is given, marks
 * the type CLOSE. Remote calls run in BackendExecutor tasks, most outcomes are handed back through
 * UIExecutor or the UI thread, and a LoadingDialog covers each step.
 */
package com.evdatro.android.fido;

import android.app.Activity;
import android.view.View;

import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.evdatro.android.fido.domain.error.FidoError;
import com.evdatro.android.fido.domain.value.FidoResult;
import com.evdatro.android.fido.domain.value.FidoType;
import com.evdatro.android.fido.domain.value.OpenStatus;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.abs.FidoLocalService;
import com.evdatro.android.hundun.abs.PasswordEditText;
import com.evdatro.android.hundun.api.PaymentPasswordApi;
import com.evdatro.android.hundun.dto.fido.UafRegReq;
import com.evdatro.android.hundun.dto.pwd.PasswordState;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.profile.api.ProfileApi;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Satan;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

/**
 * Each instance binds its FidoLocalService to the Activity given to the constructor, and keeps its
 * own fidoResult cache across calls.
 */
public class FidoManager {
    public static final String FIDO_TYPE_FACE = "face";
    public static final String FIDO_TYPE_FINGER = "finger";
    /**
     * Cached FIDO state shared by all methods. It starts as NONE/CLOSE. isOpenFido replaces or
     * updates it, isSupportedFido adds types, checkOpenResultSuccess sets a type to OPEN and
     * closeFinger/closeFace set one to CLOSE. Callers read it directly, so it reflects whichever
     * of those calls wrote it last.
     */
    public FidoResult fidoResult = FidoResult.with(FidoType.NONE, OpenStatus.CLOSE);

    /**
     * Device-side service passed to the SDK support, device-ability, close and local-registration
     * calls; the SDK open and verify calls do not take it.
     */
    FidoLocalService fidoLocalService;

    public FidoManager(Activity activity) {
        fidoLocalService = new FidoLocalService(activity);
    }


    /**
     * The answer is read from fidoResult after the SDK call. fidoType is added whenever the SDK
     * returns true; a false answer or an SDK error adds nothing, so the earlier cached state decides.
     */
    @Deprecated
    public Result<ModelError, Boolean> isSupportedFido(FidoType fidoType) {
        // Translates the local FidoType into the SDK enum of the same name; any value other than
        // ALL, FACE or FINGER becomes the SDK's NONE.
        com.evdatro.android.hundun.dto.fido.FidoType type;
        if (fidoType == FidoType.ALL) {
            type = com.evdatro.android.hundun.dto.fido.FidoType.ALL;
        } else {
            if (fidoType == FidoType.FACE) {
                type = com.evdatro.android.hundun.dto.fido.FidoType.FACE;
            } else if (fidoType == FidoType.FINGER) {
                type = com.evdatro.android.hundun.dto.fido.FidoType.FINGER;
            } else {
                type = com.evdatro.android.hundun.dto.fido.FidoType.NONE;
            }
        }
        HundunResult<HundunError, Boolean> result = HundunSDK.fidoApi.isSupportedFido(fidoLocalService, type);
        // Only a right value of true changes the cache. Example: the cache lacks FACE and the SDK
        // answers true, so FACE is added and the isSupport check below sees it.
        result.rightValue().foreach(bool -> {
            if (Boolean.TRUE.equals(bool)) {
                fidoResult.add(fidoType);
            }
        });
        // This is always a success Result: SDK errors never surface as a ModelError here, they
        // only leave fidoResult untouched.
        return Result.lift(fidoResult.isSupport(fidoType));
    }

    /**
     * Unlike isSupportedFido, SDK errors pass through as a left ModelError here, and fidoResult is
     * not touched.
     */
    public Result<ModelError, FidoType> getSupportFido() {
        return hundunToResult(HundunSDK.fidoApi.getSupportFido(fidoLocalService)).map(
                type -> {
                    // Maps the SDK enum back by name; any SDK value other than ALL, FACE or
                    // FINGER, including NONE, becomes NONE.
                    if (type == com.evdatro.android.hundun.dto.fido.FidoType.ALL) {
                        return FidoType.ALL;
                    } else if (type == com.evdatro.android.hundun.dto.fido.FidoType.FACE) {
                        return FidoType.FACE;
                    } else if (type == com.evdatro.android.hundun.dto.fido.FidoType.FINGER) {
                        return FidoType.FINGER;
                    } else {
                        return FidoType.NONE;
                    }
                }
        );
    }

    /**
     * Converts the SDK's two-sided result into the module's Result. The right side is checked
     * first, so it wins whenever it is present.
     */
    private <T> Result<ModelError, T> hundunToResult(HundunResult<HundunError, T> hundunResult) {
        if (hundunResult.rightValue().isSome()) {
            return Result.lift(hundunResult.rightValue().unsafeGetValue());
        } else if (hundunResult.leftValue().isSome()) {
            // The SDK error keeps its code, and its show() text becomes the ModelError message.
            return Result.liftLeft(ModelError.with(hundunResult.unsafeGetLeftValue().getCode(),
                            hundunResult.unsafeGetLeftValue().show()));
        } else {
            // When neither side is present, it falls back to the fixed code -100 with an empty
            // message, so the caller still gets a left value.
            return Result.liftLeft(ModelError.with("-100", ""));
        }
    }


    /**
     * 当前是否开启Fido以及开启了哪种Fido.
     */
    public void isOpenFido(Satan<FidoResult> fidoStatusSatan) {
        // Device ability is read inside a BackendExecutor task; both the success and error
        // handlers resubmit to UIExecutor, so fidoStatusSatan is invoked from UIExecutor tasks.
        BackendExecutor.submit(
                () -> {
                    ApiResult<com.evdatro.android.hundun.dto.fido.FidoResult> deviceAbility = HundunSDK.fidoApi.getDeviceAbility(fidoLocalService);
                    deviceAbility.onSuccess(result -> {
                        UIExecutor.submit(
                                () -> {
                                    // Nothing supported and nothing open: the cache is reset to
                                    // NONE/CLOSE. The reset is inside the engulf argument, so with
                                    // a null callback fidoResult keeps its old value.
                                    if (!result.faceOpen
                                            && !result.fingerOpen
                                            && !result.fingerSupport
                                            && !result.faceSupport) {
                                        if (fidoStatusSatan != null)
                                            fidoStatusSatan.engulf((fidoResult = FidoResult.with(FidoType.NONE, OpenStatus.CLOSE)).setMessage("no support fido"));
                                    } else {
                                        // A null callback returns before any put, so the cache is
                                        // not updated in this branch either.
                                        if (fidoStatusSatan == null) {
                                            return;
                                        }
                                        // Both sensors supported: each one's open flag is
                                        // recorded, and ALL is added as CLOSE. Example:
                                        // fingerOpen=true and faceOpen=false give FINGER OPEN,
                                        // FACE CLOSE and ALL CLOSE.
                                        if (result.fingerSupport && result.faceSupport) {
                                            fidoStatusSatan.engulf(fidoResult
                                                    .put(
                                                            FidoType.FINGER,
                                                            result.fingerOpen ? OpenStatus.OPEN : OpenStatus.CLOSE)
                                                    .put(
                                                            FidoType.FACE,
                                                            result.faceOpen ? OpenStatus.OPEN : OpenStatus.CLOSE)
                                                    .put(
                                                            FidoType.ALL,
                                                            OpenStatus.CLOSE));
                                        } else if (result.fingerSupport) {
                                            // Only one sensor supported: only that type is put, so
                                            // entries that earlier calls made for other types stay
                                            // in fidoResult.
                                            fidoStatusSatan.engulf(fidoResult.put(FidoType.FINGER, result.fingerOpen ? OpenStatus.OPEN : OpenStatus.CLOSE));
                                        } else if (result.faceSupport) {
                                            fidoStatusSatan.engulf(fidoResult.put(FidoType.FACE, result.faceOpen ? OpenStatus.OPEN : OpenStatus.CLOSE));
                                        } else {
                                            // Reached when neither sensor is supported but an open
                                            // flag is set; it is handled the same as no support.
                                            fidoStatusSatan.engulf((fidoResult = FidoResult.with(FidoType.NONE, OpenStatus.CLOSE)).setMessage("no support fido"));
                                        }
                                    }
                                });
                    });
                    // On error the cache is reset, but the callback gets a separate fresh
                    // NONE/CLOSE result carrying the SDK error's show() text. With a null
                    // callback, the cache is kept.
                    deviceAbility.onError(error -> {
                        UIExecutor.submit(() ->
                        {
                            if (fidoStatusSatan != null) {
                                fidoResult = FidoResult.with(FidoType.NONE, OpenStatus.CLOSE);
                                fidoStatusSatan.engulf(FidoResult.with(FidoType.NONE, OpenStatus.CLOSE).setMessage(error.show()));
                            }
                        });
                    });
                });
    }

    /**
     * 打开Fido指纹.
     */
    public void openFinger(Activity activity, Satan<Boolean> fingerOpen) {
        // Starts the enable chain at checkPwd with FINGER. fingerOpen is carried down to
        // showPwdDialog, openLocal and checkOpenResultSuccess, which answer it.
        checkPwd(activity, FidoType.FINGER, fingerOpen);
    }


    /**
     * 打开Fido面部.
     */
    public void openFace(Activity activity, Satan<Boolean> faceOpen) {
        // Same chain as openFinger; FACE selects the face title, the SDK open call and the verify
        // call further down.
        checkPwd(activity, FidoType.FACE, faceOpen);
    }


    /**
     * 关闭指纹.
     */
    public void closeFinger(Activity activity, Satan<Boolean> satan) {
        // The loading dialog shown here is closed inside the SDK's close callback, whatever the
        // outcome.
        LoadingDialog.showLoading(activity, null,false);
        BackendExecutor.submit(
                () -> HundunSDK.fidoApi.closeFinger(fidoLocalService, aBoolean -> {
                                    LoadingDialog.finishLoading();
                                    // With a null satan, as in the rollback from
                                    // checkOpenResultSuccess, only the loading dialog is closed:
                                    // no success dialog is shown and the cache is not changed.
                                    if (satan != null) {
                                        if (aBoolean) {
                                            // The localized Fingerprint label is passed as the
                                            // argument of the shared disable-success message, so
                                            // the same string key serves both finger and face.
                                            String fingerprint = StringResource.getStringByKey("/sdk/me/security/fingerprint", "Fingerprint");
                                            DialogUtils.showDialog(activity, StringResource.getStringByKey("/sdk/me/security/fido_disable_successfully", R.string.fido_disable_successfully, fingerprint));
                                            // The cache is set to CLOSE only on success, while the
                                            // boolean is reported to satan either way.
                                            fidoResult.put(FidoType.FINGER, OpenStatus.CLOSE);
                                        }
                                        satan.engulf(aBoolean);
                                    }
                                }
                        )
        );
    }


    /**
     * 关闭面部Fido.
     */
    public void closeFace(Activity activity, Satan<Boolean> satan) {
        // Mirrors closeFinger for FACE, passing the face label into the same success message and
        // setting FACE to CLOSE on success.
        LoadingDialog.showLoading(activity, null,false);
        BackendExecutor.submit(
                () -> HundunSDK.fidoApi.closeFace(fidoLocalService, aBoolean -> {
                                    LoadingDialog.finishLoading();
                                    if (satan != null) {
                                        if (aBoolean) {
                                            String face = StringResource.getStringByKey("/sdk/me/security/face", "Face");
                                            DialogUtils.showDialog(activity, StringResource.getStringByKey("/sdk/me/security/fido_disable_successfully", R.string.fido_disable_successfully, face));
                                            fidoResult.put(FidoType.FACE, OpenStatus.CLOSE);
                                        }
                                        satan.engulf(aBoolean);
                                    }
                                }
                        )
        );
    }


    /**
     * 检查支付密码.
     */
    private void checkPwd(Activity activity, FidoType fidoType, Satan<Boolean> fingerOpen) {
        // The loading dialog covers the password-state request and is closed in the UIExecutor
        // task before any follow-up dialog appears.
        LoadingDialog.showLoading(activity, null,false);
        BackendExecutor.submit(
                () -> {
                    // The request runs in the BackendExecutor task; its result is only read inside
                    // the UIExecutor task below.
                    ApiResult<PasswordState> passwordApiResult = PaymentPasswordApi.inst.paymentPwdSetCheck();
                    UIExecutor.submit(
                            () -> {
                                LoadingDialog.finishLoading();
                                passwordApiResult.onSuccess(passwordState -> {
                                    // No payment password yet: the dialog offers to set one
                                    // through ProfileApi, and the FIDO flow goes no further on
                                    // this path.
                                    if (!passwordState.set) {
                                        DialogUtils.showDialog(
                                                activity,
                                                StringResource.getStringByKey("/sdk/me/security/no_pwd", R.string.fido_no_pwd),
                                                StringResource.getStringByKey("/sdk/me/security/dialog_cancel", "Cancel"),
                                                StringResource.getStringByKey("/sdk/me/security/set_camel", "Set"),
                                                true,
                                                null,
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // A rapid repeated tap returns early, so the
                                                        // set-password page is not opened twice.
                                                        if (CheckClickUtil.isFastClick()) {
                                                            return;
                                                        }
                                                        ApiUtils.getApi(ProfileApi.class).setPwd(activity);
                                                    }
                                                });
                                    }else if(passwordState.locked){
                                        // A password exists but is locked: the dialog offers the
                                        // forgot-password flow instead, and the FIDO flow again
                                        // stops here.
                                        DialogUtils.showDialog(activity, StringResource.getStringByKey("/sdk/me/security/pwd_lock", R.string.fido_pwd_lock), StringResource.getStringByKey("/sdk/me/security/dialog_cancel", "Cancel"), StringResource.getStringByKey("/sdk/me/security/set_camel","Set"), true, null, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (CheckClickUtil.isFastClick()) {
                                                    return;
                                                }
                                                ApiUtils.getApi(ProfileApi.class).forgetPwd(activity);
                                            }
                                        });
                                    }else{
                                        // Only a set, unlocked password moves on to the password
                                        // keyboard.
                                        showPwdDialog(activity,fidoType, fingerOpen);
                                    }
                                });
                                // A failed state check only shows a toast with the error's show()
                                // text.
                                passwordApiResult.onError(error ->
                                        ToastUtils.showLong(error.show()));
                            });
                });
    }


    /**
     * 显示支付密码输入框.
     */
    private void showPwdDialog(Activity activity, FidoType fidoType, Satan<Boolean> result) {
        String title;
        // Any type other than FINGER, not only FACE, gets the face title.
        if (fidoType == FidoType.FINGER) {
            title = StringResource.getStringByKey("/sdk/me/security/finger_pwd_title_fido_pay", "Enable Finger Pay");
        } else {
            title = StringResource.getStringByKey("/sdk/me/security/face_pwd_title_fido_pay", "Enable Face Pay");
        }
        // The password keyboard dialog drives the next step: completing input moves on to
        // openDeviceByPwd with the entered field, and cancelling answers false.
        PasswordDialog.showCfcaKeyboard(activity,
                title,
                new PasswordDialog.PwdInputCompleteCallback() {
            @Override
            public void onStartEncrypted() {
            }

            @Override
            public void onPasswordInputComplete(GridSipEditText pwd) {
                // The GridSipEditText itself is passed on; openDeviceByPwd wraps it in a
                // PasswordEditText for the SDK.
                openDeviceByPwd(activity, fidoType, pwd, result);
            }

            @Override
            public void onCancel() {
                result.engulf(false);
            }
        });
    }


    /**
     * 开启Fido.
     */
    private void openDeviceByPwd(Activity activity, FidoType fidoType, GridSipEditText
            pwd, Satan<Boolean> result) {
        // On the success path this loading dialog is not closed here. It is closed by the error
        // handler below, by openLocal's error handler, or later in checkOpenResultSuccess.
        LoadingDialog.showLoading(activity, null,false);
        BackendExecutor.submit(
                () -> {
                    // Any type other than FINGER takes the face branch.
                    if (FidoType.FINGER == fidoType) {
                        // map handles the success side and mapLeft the error side; their returned
                        // values are discarded, so both are used only for their side effects.
                        HundunSDK.fidoApi.openFinger(new PasswordEditText(pwd)).map(
                                regReq -> {
                                    // Local registration is started on the UI thread with the
                                    // registration request that the SDK returned.
                                    ThreadUtils.runOnUiThread(() -> openLocal(activity, fidoType, result, regReq));
                                    return regReq;
                                }
                        ).mapLeft(
                                error -> {
                                    UIExecutor.submit(
                                            () -> {
                                                // On error the loading dialog is closed, and the SDK
                                                // message is shown with an Ok button whose handler
                                                // does nothing.
                                                LoadingDialog.finishLoading();
                                                DialogUtils.showDialog(
                                                        activity,
                                                        error.show(),
                                                        StringResource.getStringByKey("/sdk/me/security/ok", "Ok"), v -> {
                                                        }
                                                );
                                            }
                                    );
                                    return error;
                                }
                        );
                    } else {
                        // Same handling as the finger branch, but using the SDK's face open call.
                        HundunSDK.fidoApi.openFace(new PasswordEditText(pwd)).map(
                                regReq -> {
                                    ThreadUtils.runOnUiThread(() -> openLocal(activity, fidoType, result, regReq));
                                    return regReq;
                                }
                        ).mapLeft(
                                error -> {
                                    UIExecutor.submit(
                                            () -> {
                                                LoadingDialog.finishLoading();
                                                DialogUtils.showDialog(
                                                        activity,
                                                        error.show(),
                                                        StringResource.getStringByKey("/sdk/me/security/ok", "Ok"), v -> {
                                                        }
                                                );
                                            }
                                    );
                                    return error;
                                }
                        );
                    }
                }
        );


    }


    /**
     * 打开并注册Fido.
     */
    private void openLocal(Activity activity, FidoType fidoType, Satan<Boolean> result, UafRegReq value) {
        // Registers locally with the SDK request. Success passes the registration response string
        // to checkOpenResultSuccess; failures close the loading dialog and are sorted by numeric
        // error code.
        HundunSDK.fidoApi.openLocal(fidoLocalService,
                val -> checkOpenResultSuccess(activity, fidoType, result, val),
                errorCode -> {
                    LoadingDialog.finishLoading();
                    // Code 19 shows the type-specific retry message. Tapping it reruns openLocal
                    // with the same request, without a new loading dialog or password entry.
                    if (19 == errorCode.shortValue()) {
                        DialogUtils.showDialog(
                                activity,
                                FidoType.FINGER == fidoType ?
                                        StringResource.getStringByKey("/sdk/me/security/finger_fido_three_times_wrong", R.string.fido_finger_three_times_wrong):
                                        StringResource.getStringByKey("/sdk/me/security/face_fido_three_times_wrong", R.string.fido_face_three_times_wrong),v -> {
                                    if (CheckClickUtil.isFastClick()) {
                                        return;
                                    }
                                    openLocal(activity, fidoType, result, value);
                                });
                    } else if (16 == errorCode.shortValue()) {
                        // Code 16 shows the too-many-attempts message and reports false from the
                        // dialog's click handler.
                        DialogUtils.showDialog(
                                activity,
                                StringResource.getStringByKey("/sdk/me/security/fido_too_much_wrong", R.string.fido_too_much_wrong),
                            v-> {
                                if (result != null)
                                    result.engulf(false);
                            });
                    } else if (8 == errorCode.shortValue() || 3 == errorCode.shortValue() || 5 == errorCode.shortValue()) {
                        // Codes 8, 3 and 5 report false straight away, without a dialog.
                        if (result != null)
                            result.engulf(false);
                    } else if (FidoError.fidoError(errorCode)) {
                        // Other codes that FidoError.fidoError accepts get a type-specific
                        // enable-failed dialog whose click reports false. Codes that match none of
                        // the branches only close the loading dialog.
                        if (FidoType.FINGER == fidoType) {
                            DialogUtils.showDialog(
                                    activity, StringResource.getStringByKey("/sdk/me/security/finger_fido_enable_failed", R.string.fido_enable_failed),
                                    v -> {
                                        if (result != null)
                                            result.engulf(false);
                                    });
                        } else {
                            DialogUtils.showDialog(
                                    activity, StringResource.getStringByKey("/sdk/me/security/face_fido_enable_failed", R.string.fido_enable_failed),
                                    v -> {
                                        if (result != null)
                                            result.engulf(false);
                                    });
                        }
                    }
                }, value
        );
    }


    /**
     * 启用Fido后校验.
     */
    private void checkOpenResultSuccess(Activity activity, FidoType fidoType, Satan<Boolean> result, String uafRegResp) {
        // The loading dialog covers the SDK verification of the registration response and is
        // closed in the UIExecutor task.
        LoadingDialog.showLoading(activity, null,false);
        BackendExecutor.submit(
                () -> {
                    ApiResult<Boolean> apiResult;
                    // FINGER verifies through openFingerVerify; every other type uses
                    // openFaceVerify.
                    if (fidoType == FidoType.FINGER)
                        apiResult = HundunSDK.fidoApi.openFingerVerify(uafRegResp);
                    else
                        apiResult = HundunSDK.fidoApi.openFaceVerify(uafRegResp);
                    ApiResult<Boolean> verifyResult = apiResult;

                    UIExecutor.submit(
                            () -> {
                                LoadingDialog.finishLoading();
                                verifyResult.onSuccess(openBean -> {
                                    // A false answer shows a fixed failure dialog and returns,
                                    // leaving both the cache and the callback untouched.
                                    if (!openBean) {
                                        DialogUtils.showDialog(activity, "Open Fido Failed", null);
                                        return;
                                    }
                                    // Only a true answer marks the type OPEN in the cache, after
                                    // which true is reported.
                                    fidoResult.put(fidoType, OpenStatus.OPEN);
                                    if (result != null)
                                        result.engulf(true);
                                });
                                verifyResult.onError(error -> {
                                    // A verification error closes the loading dialog and then
                                    // calls the matching close method with a null satan. That
                                    // method shows its own loading dialog and calls the SDK close,
                                    // but skips the success dialog and the cache update.
                                    LoadingDialog.finishLoading();
                                    if (fidoType == FidoType.FINGER)
                                        closeFinger(activity, null);
                                    else
                                        closeFace(activity, null);
                                });
                            });
                }
        );
    }
}
