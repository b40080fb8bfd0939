/*
 * Drives a scan-to-login flow. It submits a scanned authorization pattern to the
 * ApplicationService, keeps the returned InteractionData in currentState, and tells a passive View
 * what to show. Service calls run inside BackendExecutor tasks, so most View callbacks come from
 * those tasks. A submit must succeed with a Scanned token before confirmAuthorization or
 * cancelAuthorization can send a decision, because submitDecision takes the token from
 * currentState. The token status picks the screen: Scanned shows the confirm/cancel prompt,
 * Authorized or Rejected shows the result with an OK button, and a missing token shows the result
 * dialogue.
 */
package com.evdatro.android.base.capacity.scan.presenter;

import com.evdatro.android.base.capacity.scan.domain.service.ApplicationService;
import com.evdatro.android.base.capacity.scan.domain.value.code.PBQRPattern;
import com.evdatro.android.base.capacity.scan.error.IllegalScanStateError;
import com.evdatro.android.base.capacity.scan.model.value.login.Decision;
import com.evdatro.android.base.capacity.scan.model.value.login.Dialogue;
import com.evdatro.android.base.capacity.scan.model.value.login.InteractionData;
import com.evdatro.android.base.capacity.scan.model.ScanStatus;
import com.evdatro.lego.biz.common.error.BizError;
import com.evdatro.lego.biz.common.misc.BackendExecutor;
import com.uaepay.rm.unbreakable.Option;
import com.uaepay.rm.unbreakable.Result;

public class Scan2LoginPresenter {
    /**
     * Callbacks are mostly invoked from inside BackendExecutor tasks, so an implementation has to
     * move its widget work onto its own UI thread.
     */
    public interface View {
        void onPrepareSubmit();
        void onSubmitted();
        void onPrepareDecide();
        void onDecided();
        void showBizError(BizError error);
        void updateTitle(String title);
        void updatePicUrl(String picUrl, boolean isAlert);
        void updateContent(String content, boolean isAlert);
        void showConfirmAndCancelButton();
        void hideConfirmAndCancelButton();
        void showOkButton();
        void hideOkButton();
        void close();
    }

    private final ApplicationService service;
    private final View view;
    /**
     * This is volatile because backend tasks write it while submitDecision reads it on the
     * caller's thread.
     */
    private volatile InteractionData currentState;

    public Scan2LoginPresenter(ApplicationService service, View view) {
        // This initialises the shared executor on every construction, before any submit can be
        // queued.
        BackendExecutor.init(4);
        this.service = service;
        this.view = view;
    }

    /**
     * The prompt uses the dialogue's normal content and picture (isAlert false) and offers
     * confirm/cancel with OK hidden.
     */
    private void showPendingConfirmation(Dialogue dialogue) {
        view.updateTitle(dialogue.title);
        view.updateContent(dialogue.content, false);
        view.updatePicUrl(dialogue.contentPicUrl, false);
        view.showConfirmAndCancelButton();
        view.hideOkButton();
    }

    /**
     * The result screen uses the dialogue's alert text and picture with isAlert true, and leaves
     * only OK to dismiss.
     */
    private void showDecisionResult(Dialogue dialogue) {
        view.updateTitle(dialogue.title);
        view.updateContent(dialogue.alert, true);
        view.updatePicUrl(dialogue.alertPicUrl, true);
        view.hideConfirmAndCancelButton();
        view.showOkButton();
    }

    private void setCurrentState(InteractionData interaction) {
        currentState = interaction;
    }

    /**
     * This dispatches on token status. If dialogue is empty, the only visible effect is hiding the
     * loading state; for example, a Scanned token with no dialogue leaves a blank screen.
     */
    private void handleSubmitted(InteractionData interaction) {
        view.onSubmitted();
        if (interaction.token.isSome()) {
            interaction.token.map(x -> x.status).foreach(x -> {
                switch (x) {
                    case Rejected:
                    case Authorized:
                        interaction.dialogue.foreach(this::showDecisionResult);
                        break;
                    case Scanned:
                        interaction.dialogue.foreach(this::showPendingConfirmation);
                        break;
                    default:
                        view.showBizError(new IllegalScanStateError());
                        break;
                }
            });
        } else {
            interaction.dialogue.foreach(this::showDecisionResult);
        }
    }

    public void submitAuthorizationCode(PBQRPattern.AuthPattern pattern) {
        view.onPrepareSubmit();
        BackendExecutor.submit(() -> {
            // This runs on the executor, off the caller's thread.
            Result<BizError, InteractionData> result = service.submit(pattern);
            // currentState is replaced before the view is updated. Both steps run only on a
            // successful result.
            result.rightValue().foreach(this::setCurrentState);
            result.rightValue().foreach(this::handleSubmitted);
            // On failure the loading state is cleared and the view is closed before the error is
            // shown.
            result.leftValue().foreach(error -> {
                view.onSubmitted();
                view.close();
                view.showBizError(error);
            });
        });
    }

    /**
     * A Rejected token closes the view here; Authorized closes in submitDecision. Any other
     * status, including Scanned, is reported as an illegal state.
     */
    private void handleDecided(InteractionData interaction) {
        view.onDecided();
        if (interaction.token.isSome()) {
            interaction.token.map(x -> x.status).foreach(x -> {
                switch (x) {
                    case Authorized:
                        break;
                    case Rejected:
                        view.close();
                        break;
                    default:
                        view.showBizError(new IllegalScanStateError());
                        break;
                }
            });
        } else {
            interaction.dialogue.foreach(this::showDecisionResult);
        }
    }

    private void submitDecision(Decision decision) {
        // This is true only when currentState is non-null, holds a token, and that token is
        // Scanned. For example, a tap before the submit result arrives sees a null currentState,
        // gets false, and is reported as an illegal state.
        boolean canDoDecision = Option.lift(currentState)
                .flatMap(x -> x.token)
                .map(x -> ScanStatus.Scanned.equals(x.status))
                .getOrElse(() -> false);
        if (canDoDecision) {
            view.onPrepareDecide();
            BackendExecutor.submit(() -> {
                // The token is read from currentState again inside the task, after the check
                // above.
                Result<BizError, InteractionData> result = service.decide(decision, currentState.token.unsafeGet());
                // handleDecided sees the new data before it replaces currentState. A Rejected
                // token closes the view inside handleDecided, and an Authorized one closes the
                // view just below.
                result.rightValue().foreach(this::handleDecided);
                result.rightValue().foreach(this::setCurrentState);
                result.rightValue().flatMap(x -> x.token).foreach(x -> {
                    if (ScanStatus.Authorized.equals(x.status)) {
                        view.close();
                    }
                });
                // On failure the view stays open and currentState keeps its Scanned token, so
                // confirm or cancel can be pressed again.
                result.leftValue().foreach(error -> {
                    view.onDecided();
                    view.showBizError(error);
                });
            });
        } else {
            view.showBizError(new IllegalScanStateError());
        }
    }

    public void confirmAuthorization() {
        submitDecision(Decision.Authorize);
    }

    public void cancelAuthorization() {
        submitDecision(Decision.Reject);
    }

    public void closeView() {
        view.close();
    }
}
