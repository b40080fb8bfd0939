/*
 * Drives a two-step scan-to-login page. submitAuthorizationCode sends a scanned QR code to the
 * ApplicationService on the backend executor, and confirmAuthorization or cancelAuthorization then
 * sends a decision for the returned token. Each backend result is rendered or reported through the
 * View on the UI executor. The latest successful InteractionData is kept in a field shared by both
 * steps, and a decision is sent only while that data holds a token in status Scanned, so a submit
 * must succeed first.
 */
package com.evdatro.android.authorize.presenter.scan2login;

import com.evdatro.android.authorize.domain.service.application.scan2login.ApplicationService;
import com.evdatro.android.authorize.domain.value.scan2login.AuthorizationStatus;
import com.evdatro.android.authorize.domain.value.scan2login.AuthorizationToken;
import com.evdatro.android.authorize.domain.value.scan2login.AuthorizeQRCode;
import com.evdatro.android.authorize.domain.value.scan2login.Decision;
import com.evdatro.android.authorize.domain.value.scan2login.Dialogue;
import com.evdatro.android.authorize.domain.value.scan2login.InteractionData;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public class Scan2LoginPresenter {
    /**
     * Null until the first successful submit. decideAuthorization reads it on the calling thread
     * and again inside its backend task.
     */
    private InteractionData interactionData;

    private final ApplicationService model;
    private final Scan2LoginPresenter.View view;

    public Scan2LoginPresenter(ApplicationService model, Scan2LoginPresenter.View view) {
        this.model = model;
        this.view = view;
    }

    private void setLatestInteractionData(InteractionData interactionData) {
        this.interactionData = interactionData;
    }

    /**
     * End-state layout: alert text and picture with the fail-state flag set, and only the OK
     * button.
     */
    private void renderInvalidView(Dialogue dialogue) {
        UIExecutor.submit(() -> {
            view.updateTitle(dialogue.title().value);
            view.updateContent(dialogue.alert().value, true);
            view.updatePicUrl(dialogue.alertPicUrl().value, true);
            view.hideConfirmAndCancelButton();
            view.showOkButton();
        });

    }

    /**
     * Decision layout: content text and picture without the fail-state flag, with confirm and
     * cancel offered.
     */
    private void renderDecideView(Dialogue dialogue) {
        UIExecutor.submit(() -> {
            view.updateTitle(dialogue.title().value);
            view.updateContent(dialogue.content().value, false);
            view.updatePicUrl(dialogue.contentPicUrl().value, false);
            view.showConfirmAndCancelButton();
            view.hideOkButton();
        });

    }

    /**
     * Authorized or Rejected render the end-state layout, Scanned renders the decision layout, and
     * any other status reports an illegal state. Example: a Scanned token with a dialogue ends
     * with confirm and cancel shown and OK hidden. An empty dialogue renders nothing beyond
     * onSubmitted.
     */
    private void updateScanInteraction(InteractionData data) {
        UIExecutor.submit(() -> {
            view.onSubmitted();
            if (data.authorizationToken().isSome()) {
                data.authorizationToken().map(AuthorizationToken::status).foreach(status -> {
                    switch (status) {
                        case Authorized:
                        case Rejected:
                            data.dialogue().foreach(this::renderInvalidView);
                            break;
                        case Scanned:
                            data.dialogue().foreach(this::renderDecideView);
                            break;
                        default:
                            view.showModelError(ModelError.fromLocalException(new IllegalStateException("Scan2Login Page State is Illegal")));
                            break;
                    }
                });
            }else{
                //后面的状态不支持了，仅展示最后的ActionResult即可
                data.dialogue().foreach(this::renderInvalidView);
            }

        });

    }

    /**
     * Authorized or Rejected close the page because no step follows. Any other status, Scanned
     * included, is reported as an illegal state.
     */
    private void updateDecideInteraction(InteractionData data) {
        UIExecutor.submit(() -> {
            view.onDecided();
            if (data.authorizationToken().isSome()) {
                data.authorizationToken().map(AuthorizationToken::status).foreach(status -> {
                    switch (status) {
                        case Authorized:
                        case Rejected:
                            view.close();
                            break;
                        default:
                            view.showModelError(ModelError.fromLocalException(new IllegalStateException("Scan2Login Page State is Illegal")));
                            break;
                    }
                });
            }else{
                //后面的状态不支持了，仅展示最后的ActionResult即可
                data.dialogue().foreach(this::renderInvalidView);
            }
        });

    }

    public void submitAuthorizationCode(AuthorizeQRCode authorizeQRCode) {
        // onPrepareSubmit is queued before the backend call, and onSubmitted is reached on both
        // the success and the failure path.
        UIExecutor.submit(view::onPrepareSubmit);
        BackendExecutor.submit(() -> {
            Result<ModelError, InteractionData> result = model.submitAuthorizationQRCode(authorizeQRCode);
            // The data is stored before the page is rendered, so the confirm and cancel buttons
            // never show while decideAuthorization would still refuse.
            result.rightValue().foreach(this::setLatestInteractionData);
            result.rightValue().foreach(this::updateScanInteraction);
            // A failed submit closes the page, leaving nothing to decide on.
            result.leftValue().foreach(bizError -> {
                UIExecutor.submit(() -> {
                    view.onSubmitted();
                    view.close();
                    view.showModelError(bizError);
                });
            });
        });

    }

    public void confirmAuthorization() {
        decideAuthorization(Decision.Authorize);
    }

    public void cancelAuthorization() {
        decideAuthorization(Decision.Reject);
    }

    private void decideAuthorization(Decision decision) {
        // Null data, a missing token or any status other than Scanned yields false, which gives an
        // illegal-state error instead of a backend call.
        boolean ok = Option.lift(interactionData).flatMap(InteractionData::authorizationToken).map(x -> AuthorizationStatus.Scanned.equals(x.status())).getOrElse(() -> false);
        if (ok) {
            UIExecutor.submit(view::onPrepareDecide);
            BackendExecutor.submit(() -> {
                // unsafeGet depends on the check above having found a token.
                Result<ModelError, InteractionData> result = model.decideAuthorization(decision, interactionData.authorizationToken().unsafeGet());
                result.rightValue().foreach(this::updateDecideInteraction);
                // Once a decision yields Authorized or Rejected, the stored token is no longer
                // Scanned, so a later decide call is refused.
                result.rightValue().foreach(this::setLatestInteractionData);

                // A failed decision keeps both the page and the stored data, so confirm or cancel
                // can be retried.
                result.leftValue().foreach(bizError -> {
                    UIExecutor.submit(() -> {
                        view.onDecided();
                        view.showModelError(bizError);
                    });
                });
            });
        } else {
            UIExecutor.submit(() -> view.showModelError(ModelError.fromLocalException(new IllegalStateException("Scan2Login Page State is Illegal"))));
        }

    }

    public void closeView() {
        // Unlike every other View call here, this runs on the caller's thread and not through
        // UIExecutor.
        view.close();
    }

    public interface View {
        void onPrepareSubmit();

        void onSubmitted();

        void updateTitle(String title);

        void updateContent(String content, boolean isFailState);

        void updatePicUrl(String picUrl, boolean isFailState);

        void showModelError(ModelError error);

        void close();

        void showConfirmAndCancelButton();

        void showOkButton();

        void hideOkButton();

        void hideConfirmAndCancelButton();

        void onPrepareDecide();

        void onDecided();
    }
}
