/*
 * Drives the eID check screen. verify runs the model call on the backend executor, then on the UI
 * executor shows pass, reject or error on the view. It publishes the Verification on EVBus, where
 * IdentifyLauncher's one-shot watcher in dealVerify picks it up to continue or end the flow.
 * cancel publishes an EID CANCEL event instead, which the launcher handles by ending the flow.
 */
package com.evdatro.android.rskidf.eid.presenter;

import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.rskidf.common.domain.event.RiskIdentifyEvent;
import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.rskidf.common.domain.value.Verification;
import com.evdatro.android.rskidf.common.domain.value.VerifyMessage;
import com.evdatro.android.rskidf.common.domain.value.VerifyMethod;
import com.evdatro.android.rskidf.common.domain.value.VerifyResult;
import com.evdatro.android.rskidf.eid.domain.service.ApplicationService;
import com.evdatro.android.rskidf.eid.domain.value.EidNo;
import com.evdatro.android.rskidf.eid.domain.value.FullName;
import com.evdatro.android.rskidf.eid.presenter.feature.VerifyFeature;
import com.evdatro.android.rskidf.eid.presenter.view.VerifyView;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

@Deprecated
public class EidPresenter implements VerifyFeature {
    private final View view;
    private final ApplicationService model;
    /**
     * Ticket from the launch, sent with every verifyEid call.
     */
    private IdentifyTicket identifyTicket;

    public EidPresenter(ApplicationService model, View view, IdentifyTicket identifyTicket) {
        Objects.requireNonNull(model, "OTPPresenter#model should not be null");
        Objects.requireNonNull(view, "OTPPresenter#view should not be null");
        Objects.requireNonNull(identifyTicket, "OTPPresenter#state should not be null");
        this.view = view;
        this.model = model;
        this.identifyTicket = identifyTicket;
    }

    @Override
    public VerifyMethod getVerifyMethod() {
        return VerifyMethod.EID;
    }

    @Override
    public void verify(FullName fullName, EidNo eidNo) {
        Objects.requireNonNull(fullName);
        Objects.requireNonNull(eidNo);
        // startVerify runs on the caller's thread before the background work; finishVerify closes
        // it on the UI thread after either branch.
        view.startVerify();
        BackendExecutor.submit(() -> {
            Result<ModelError, Verification> result = model.verifyEid(fullName, eidNo, identifyTicket);
            UIExecutor.submit(() -> {

                // Only a successful Verification, whether pass or reject, is published. A
                // left-side error is shown on the view and publishes no RiskIdentifyEvent, so the
                // launcher's watcher keeps waiting.
                result.rightValue().foreach(verification -> {
                    if (verification.result() == VerifyResult.PASS) {
                        view.verifyPass(verification.message());
                    } else {
                        view.verifyReject(verification.message());
                    }
                    EVBus.getInstance().publish(RiskIdentifyEvent.with(verification));
                });
                result.leftValue().foreach(bizError -> view.showVerifyError(bizError));
                view.finishVerify();
            });
        });
    }

    public void cancel(String msg) {
        // Publishes an EID CANCEL Verification with the given message. The launcher's watcher
        // treats any result other than PASS or REPLACE as the end of the flow: it clears state and
        // hands this Verification to the callback.
        EVBus.getInstance().publish(RiskIdentifyEvent.with(Verification.with(VerifyMethod.EID, VerifyResult.CANCEL, VerifyMessage.with(msg))));
    }

    public interface View extends VerifyView {

    }
}
