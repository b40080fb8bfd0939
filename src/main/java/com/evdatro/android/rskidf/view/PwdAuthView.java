/*
 * Hosts the password-flow presenter and renders what it asks for as dialogs bound to the given
 * Context. Constructing it builds an ApplicationService from four repositories, creates the
 * presenter with this view and immediately runs init, so creation alone starts the mode query. The
 * dialog methods turn biometric failures into localized messages and send the user on to the
 * password dialog. Device biometric authentication goes through the FIDO SDK, with the callback
 * wrapped in two handlers. A cancellation reaches the event bus either through the presenter or
 * directly, when the activity is destroyed while the password dialog is open.
 */
package com.evdatro.android.rskidf.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.com.dalrevex.fido.FidoSDK;
import cn.com.dalrevex.fido.bean.uafclient.UAFMessage;

import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.events.domain.event.capctrl.OpenResetPwdEvent;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.rskidf.common.domain.event.EventType;
import com.evdatro.android.rskidf.common.domain.event.RiskIdentifyEvent;
import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.rskidf.common.domain.value.Verification;
import com.evdatro.android.rskidf.common.domain.value.VerifyMessage;
import com.evdatro.android.rskidf.common.domain.value.VerifyMethod;
import com.evdatro.android.rskidf.common.domain.value.VerifyResult;
import com.evdatro.android.rskidf.launcher.IdentifyModel;
import com.evdatro.android.rskidf.password.domain.repo.impl.FidoLocalRepoImpl;
import com.evdatro.android.rskidf.password.domain.repo.impl.FidoRemoteRepoImpl;
import com.evdatro.android.rskidf.password.domain.repo.impl.SupportModeRepoImpl;
import com.evdatro.android.rskidf.password.domain.repo.impl.VerifyPaymentPWDRepoImpl;
import com.evdatro.android.rskidf.password.domain.service.ApplicationService;
import com.evdatro.android.rskidf.password.domain.service.AuthCallback;
import com.evdatro.android.rskidf.password.domain.service.StrongModalCallback;
import com.evdatro.android.rskidf.password.domain.value.biz.DeviceCredential;
import com.evdatro.android.rskidf.password.domain.value.biz.FidoAuthFailure;
import com.evdatro.android.rskidf.password.domain.value.biz.FidoAuthenticator;
import com.evdatro.android.rskidf.password.domain.value.biz.UAFAuthReq;
import com.evdatro.android.rskidf.password.presenter.PWDPresenter;
import com.evdatro.android.unbreakable.Function1;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.Utils;

import java.util.Objects;

@Deprecated
public class PwdAuthView implements PWDPresenter.View {
    /**
     * Assigned in intiModel, which the constructor calls before init, so it is set before any view
     * method can use it.
     */
    private PWDPresenter presenter;
    protected final Context context;
    private IdentifyTicket identifyTicket;
    private EventType eventType;
    /**
     * Holds the latest password dialog shown. The destroy callback reads this field at destroy
     * time, so it checks whichever dialog was created last.
     */
    PwdDialog pwdDialog;

    public PwdAuthView(Context context, EventType eventType, IdentifyTicket identifyTicket) {
        // Context and ticket are required; eventType is passed on without a check.
        Objects.requireNonNull(context, "PwdInitPresenter#context should not be null");
        Objects.requireNonNull(identifyTicket, "PwdInitPresenter#state should not be null");
        this.context = context;
        this.identifyTicket = identifyTicket;
        this.eventType = eventType;
        intiModel();
        presenter.init();
    }

    /**
     * Can be overridden, but an override must still assign presenter, since the constructor calls
     * presenter.init() right after this.
     */
    protected void intiModel() {
        ApplicationService model = ApplicationService.builder().supportModeRepo(new SupportModeRepoImpl()).fidoLocalRepo(new FidoLocalRepoImpl(context)).fidoRemoteRepo(new FidoRemoteRepoImpl()).verifyPaymentPWDRepo(new VerifyPaymentPWDRepoImpl()).build();
        presenter = new PWDPresenter(model, eventType, identifyTicket, this);
    }

    @Override
    public void showLoading() {
        // Loading is shown only for an Activity context, while dismissLoading always calls
        // finishLoading.
        if (context instanceof Activity) {
            LoadingDialog.showLoading(context, null, false);
        }
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void showDeviceAuth(UAFAuthReq uafAuthReq, AuthCallback<Result<FidoAuthFailure, DeviceCredential>> authCallback) {
        // The request's value becomes the UAF protocol message. Both handlers share the same
        // authCallback, so the outcome of processUAFOperation reaches it through one of them.
        UAFMessage uafMessage = new UAFMessage();
        uafMessage.uafProtocolMessage = uafAuthReq.value;
        // 1: success handler, 2: failure handler
        FidoSDK.getInstance(context).processUAFOperation(uafMessage, new WeakHandler(context, 1, authCallback), new WeakHandler(context, 2, authCallback));
    }

    @Override
    public void needSetPwd() {
        EVBus.getInstance().publish(new OpenResetPwdEvent());
    }

    @Override
    public void showPasswordAuth(boolean guideSetFido) {
        // The password dialog opens only when IdentifyModel.pwdShowInfo is null and the context is
        // an Activity; otherwise the call does nothing.
        if (IdentifyModel.pwdShowInfo == null) {
            if (context instanceof Activity) {
                // Each call registers another lifecycle callback before showing the dialog. If the
                // activity is destroyed while the dialog is still showing, a CANCEL with an empty
                // message is published and the dialog is dismissed.
                ActivityUtils.addActivityLifecycleCallbacks((Activity) this.context, new Utils.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        super.onActivityDestroyed(activity);
                        if (pwdDialog != null && pwdDialog.isShowing()) {
                            EVBus.getInstance().publish(RiskIdentifyEvent.with(Verification.with(VerifyMethod.PASSWORD, VerifyResult.CANCEL, VerifyMessage.with(""))));
                            pwdDialog.dismiss();
                        }
                    }
                });
                // The dialog receives the presenter and guideSetFido, and the field is replaced on
                // each call.
                pwdDialog = new PwdDialog(context, identifyTicket, presenter,guideSetFido);
                pwdDialog.show();
            }
        }
    }

    @Override
    public void askToUsePasswordAuth() {
        // The first listener falls back to the password dialog without the FIDO guide. The second
        // cancels the whole verification with the message "Fido auth reject".
        DialogUtils.showDialog(context, StringResource.getStringByKey("pwd_auth_quit", "Are you sure to quit?"), StringResource.getStringByKey("pwd_auth_btn_password", "PASSWORD"), StringResource.getStringByKey("ok", "Ok"), true, v -> {
            showPasswordAuth(false);
        }, v -> {
            presenter.cancel(VerifyMessage.with("Fido auth reject"));
        });
    }

    @Override
    public void showFidoAuthErrorDialog(FidoAuthFailure fidoAuthFailure, FidoAuthenticator authenticator, StrongModalCallback callback) {
        String fido;
        String msg;
        // Any authenticator other than FIDO_FACE is labelled as a fingerprint.
        if (authenticator.equals(FidoAuthenticator.FIDO_FACE)) {
            fido = StringResource.getStringByKey("pwd_auth_face", "Face");
        } else {
            fido = StringResource.getStringByKey("pwd_auth_fingerprint", "Fingerprint");
        }
        switch (fidoAuthFailure) {
            case FingerChanged:
                // The label fills all three placeholders. FIDO_FACE with the default text gives
                // "Face Not Recognized The updated Face ID can't be used. Face Pay will be turned
                // off please verify with password". The replace turns a literal backslash-n in the
                // resource text into a real line break.
                msg = String.format(StringResource.getStringByKey("pwd_fido_not_recognized", "%s Not Recognized The updated %s ID can't be used. %s Pay will be turned off please verify with password"), new Object[]{fido, fido, fido});
                msg = msg.replace("\\n", "\n");
                break;
            case VerifyThreeTimeError:
                msg = String.format(StringResource.getStringByKey("pwd_fido_three_times_wrong", "%s Not Recognized for three times.Please make sure you use the right one."), fido);
                break;
            case VerifyTooMuchError:
                msg = StringResource.getStringByKey("pwd_fido_too_much_wrong", "Touch ID is locked. \\nPlease use password to unlock it.");
                msg = msg.replace("\\n", "\n");
                break;
            // Any other failure shows an empty message, and its Ok does nothing.
            default:
                msg = "";
        }
        DialogUtils.showDialog(context, msg, StringResource.getStringByKey("ok", "Ok"), v -> {
            // FingerChanged calls onOk and then opens the password dialog. VerifyThreeTimeError
            // only submits onOk to UIExecutor. VerifyTooMuchError opens the password dialog
            // without calling the callback.
            switch (fidoAuthFailure) {
                case FingerChanged:
                    callback.onOk();
                    showPasswordAuth(false);
                    break;
                case VerifyThreeTimeError:
                    UIExecutor.submit(() -> callback.onOk());
                    break;
                case VerifyTooMuchError:
                    showPasswordAuth(false);
                    break;
                default:
                    break;

            }

        });
    }

    @Override
    public void showFidoInvalidDialog(FidoAuthenticator fidoAuthenticator, StrongModalCallback callback) {
        String fido;
        String msg;
        if (fidoAuthenticator.equals(FidoAuthenticator.FIDO_FACE)) {
            fido = StringResource.getStringByKey("pwd_auth_face", "Face");
        } else {
            fido = StringResource.getStringByKey("pwd_auth_fingerprint", "Fingerprint");
        }
        // Uses the same text as the FingerChanged case above, and Ok always leads to the password
        // dialog.
        msg = String.format(StringResource.getStringByKey("pwd_fido_not_recognized", "%s Not Recognized The updated %s ID can't be used. %s Pay will be turned off please verify with password"), fido, fido, fido);
        msg = msg.replace("\\n", "\n");
        DialogUtils.showDialog(context, msg, StringResource.getStringByKey("ok", "Ok"), v -> {
            showPasswordAuth(false);
        });
    }

    @Override
    public void showPwdTipDialog(String memo, Function1<VerifyResult, Nothing> callBack) {
        // Dialog creation is submitted to UIExecutor rather than done inline.
        UIExecutor.submit(() -> {
            // The first listener logs and reports CANCEL; the second reports PASS, which the
            // presenter treats as consent to continue.
            DialogUtils.showDialog(context, memo, null, null, true, v -> {
                // 取消
                Log.e("LIB_RSK", "用户取消");
                callBack.apply(VerifyResult.CANCEL);
            }, v -> {
                // 确认
                Nothing nothing = callBack.apply(VerifyResult.PASS);
            });
        });
    }
}
