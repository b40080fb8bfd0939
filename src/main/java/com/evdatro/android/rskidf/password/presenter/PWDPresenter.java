/*
 * Decides which verification the password flow starts with and reports failures on the event bus.
 * init asks the model, through BackendExecutor, for the modes available to this event type and
 * ticket. Then, in a UIExecutor task, it either rejects, asks for a password to be set, or hands
 * the mode list to startVerify. startVerify chooses between biometric authentication and the
 * view's password dialog, optionally behind a tip dialog; the biometric path uses the fidoAuth
 * default method, which relies on service() and view(). A biometric outcome is published as
 * reported by fidoAuth's callback, while reject and cancel publish this class's own PASSWORD
 * outcomes.
 */
package com.evdatro.android.rskidf.password.presenter;

import android.text.TextUtils;

import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.rskidf.common.domain.event.EventType;
import com.evdatro.android.rskidf.common.domain.event.RiskIdentifyEvent;
import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.rskidf.common.domain.value.Verification;
import com.evdatro.android.rskidf.common.domain.value.VerifyMessage;
import com.evdatro.android.rskidf.common.domain.value.VerifyMethod;
import com.evdatro.android.rskidf.common.domain.value.VerifyResult;
import com.evdatro.android.rskidf.password.domain.service.ApplicationService;
import com.evdatro.android.rskidf.password.domain.service.AuthCallback;
import com.evdatro.android.rskidf.password.domain.service.StrongModalCallback;
import com.evdatro.android.rskidf.password.domain.value.biz.DeviceCredential;
import com.evdatro.android.rskidf.password.domain.value.biz.FidoAuthFailure;
import com.evdatro.android.rskidf.password.domain.value.biz.FidoAuthenticator;
import com.evdatro.android.rskidf.password.domain.value.biz.UAFAuthReq;
import com.evdatro.android.rskidf.password.domain.value.rsp.AvailableModeRsp;
import com.evdatro.android.unbreakable.Function1;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class PWDPresenter implements PasswordFidoAuth {
    /**
     * Ticket and event type are fixed at construction and reused on every init, including a re-run
     * from reVerity.
     */
    private IdentifyTicket identifyTicket;
    private EventType eventType;
    private final ApplicationService model;
    private final View view;

    public PWDPresenter(ApplicationService model, EventType eventType, IdentifyTicket identifyTicket, View view) {
        this.model = model;
        this.view = view;
        this.identifyTicket = identifyTicket;
        this.eventType = eventType;
    }

    @Override
    public ApplicationService service() {
        return model;
    }

    @Override
    public View view() {
        return view;
    }

    public void reVerity() {
        // Loading is dismissed before init shows it again, and then the whole mode query repeats.
        view().dismissLoading();
        init();
    }

    public void init() {
        view.showLoading();
        BackendExecutor.submit(() -> {
            Result<ModelError, AvailableModeRsp> result = model.queryAvailableMode(eventType, identifyTicket);
            UIExecutor.submit(() -> {
                result.rightValue().foreach(availableModeRsp -> {
                    // A missing list is rejected with the backend message. An empty list is also
                    // rejected and additionally opens the set-password flow through the view.
                    if (availableModeRsp.passwordInfos == null) {
                        reject(VerifyMessage.with(availableModeRsp.message.value));
                        return;
                    }
                    if (availableModeRsp.passwordInfos.isEmpty()) {//{"passwordInfos":[]} need to setpwd
                        reject(VerifyMessage.with(availableModeRsp.message.value));
                        view.needSetPwd();
                    } else {
                        // make sure the payment password is always the last fallback
                        AvailableModeRsp.PasswordInfo passwordInfo = availableModeRsp.passwordInfos.get(availableModeRsp.passwordInfos.size() - 1);
                        // Appends a payment-password entry when the last entry has some other
                        // mark, so [FIDO_FINGER] becomes [FIDO_FINGER, PAYMENT_PASSWORD]. The
                        // response's own list is modified in place.
                        if (passwordInfo.passwordMark != FidoAuthenticator.PAYMENT_PASSWORD) {
                            AvailableModeRsp.PasswordInfo payPwd = new AvailableModeRsp.PasswordInfo();
                            payPwd.passwordMark = FidoAuthenticator.PAYMENT_PASSWORD;
                            availableModeRsp.passwordInfos.add(payPwd);
                        }
                        startVerify(availableModeRsp.passwordInfos, availableModeRsp.guideSetFido);
                    }
                });
                // The error path rejects with the message followed by the trace code in brackets;
                // for example, message "timeout" and trace code "T1" give "timeout[T1]". The
                // reject is submitted as a further UIExecutor task.
                result.leftValue().foreach(bizError ->
                        UIExecutor.submit(() ->
                                reject(VerifyMessage.with(bizError.message + "[" + bizError.traceCode + "]"))
                        ));
                // Dismisses loading at the end of this UI task on both the success and the error
                // path.
                view.dismissLoading();
            });
        });
    }


    /**
     * Only the first entry's memo and mark drive the choice. The rest of the list only matters for
     * detecting whether any fingerprint or face mark is present. For [FIDO_FACE,
     * PAYMENT_PASSWORD], biometric auth runs with FIDO_FACE; for [PAYMENT_PASSWORD], the password
     * dialog opens. guideSetFido reaches only the password dialog.
     */
    private void startVerify(List<AvailableModeRsp.PasswordInfo> description, boolean guideSetFido) {
        List<FidoAuthenticator> fidoAuthenticators = new ArrayList<>();
        for (AvailableModeRsp.PasswordInfo passwordInfo : description) {
            fidoAuthenticators.add(passwordInfo.passwordMark);
        }
        boolean containsFido = fidoAuthenticators.contains(FidoAuthenticator.FIDO_FINGER) || fidoAuthenticators.contains(FidoAuthenticator.FIDO_FACE);
        if (containsFido) {
            // With no memo, the biometric step starts at once, and whatever Verification it
            // reports is published unchanged.
            if (TextUtils.isEmpty(description.get(0).memo)) {
                fidoAuth(view(), identifyTicket, fidoAuthenticators.get(0), verification -> {
                    EVBus.getInstance().publish(RiskIdentifyEvent.with(verification));
                });
            } else {
                // A memo is first shown as a tip. PASS continues to biometric auth, CANCEL
                // publishes a user cancel, and any other result does nothing.
                view().showPwdTipDialog(description.get(0).memo, verifyResult -> {
                    if (verifyResult == VerifyResult.PASS) {
                        fidoAuth(view(), identifyTicket, fidoAuthenticators.get(0), verification -> {
                            EVBus.getInstance().publish(RiskIdentifyEvent.with(verification));
                        });
                    } else if (verifyResult == VerifyResult.CANCEL) {
                        cancel(VerifyMessage.with("user cancel"));
                    }


                    // Returns Nothing.instance because the view's callback is a Function1 with a
                    // Nothing result.
                    return Nothing.instance;
                });
            }

        } else {
            // Mirrors the biometric branch above but ends in the password dialog instead of
            // fidoAuth.
            if (TextUtils.isEmpty(description.get(0).memo)) {
                view().showPasswordAuth(guideSetFido);

            } else {
                view().showPwdTipDialog(description.get(0).memo, verifyResult -> {
                    if (verifyResult == VerifyResult.PASS) {
                        view().showPasswordAuth(guideSetFido);
                    } else if (verifyResult == VerifyResult.CANCEL) {
                        cancel(VerifyMessage.with("user cancel"));
                    }


                    return Nothing.instance;
                });
            }


        }
    }

    /**
     * reject and cancel both publish a PASSWORD verification with the given message, differing
     * only in REJECT versus CANCEL.
     */
    public void reject(VerifyMessage with) {
        EVBus.getInstance().publish(RiskIdentifyEvent.with(Verification.with(VerifyMethod.PASSWORD, VerifyResult.REJECT, with)));
    }

    public void cancel(VerifyMessage with) {
        EVBus.getInstance().publish(RiskIdentifyEvent.with(Verification.with(VerifyMethod.PASSWORD, VerifyResult.CANCEL, with)));
    }

    /**
     * showPwdTipDialog reports the user's choice back through its callback as a VerifyResult,
     * which startVerify acts on.
     */
    public interface View {
        void showLoading();

        void dismissLoading();

        void showPasswordAuth(boolean guideSetFido);

        void showPwdTipDialog(String memo, Function1<VerifyResult, Nothing> callBack);

        void needSetPwd();

        void askToUsePasswordAuth();

        void showFidoAuthErrorDialog(FidoAuthFailure fidoAuthFailure, FidoAuthenticator fidoAuthenticator, StrongModalCallback callback);

        void showFidoInvalidDialog(FidoAuthenticator passwordInfo, StrongModalCallback callback);

        void showDeviceAuth(UAFAuthReq uafAuthReq, AuthCallback<Result<FidoAuthFailure, DeviceCredential>> authCallback);
    }
}
