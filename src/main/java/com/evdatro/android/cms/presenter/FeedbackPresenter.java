/*
 * Submits user feedback through the ApplicationService and reports the result to a View. A loading
 * indicator is shown before the backend call. The dismissal and the outcome callbacks are posted
 * to the UI thread once the model returns a FeedbackId or a ModelError.
 */
package com.evdatro.android.cms.presenter;

import com.evdatro.android.cms.domain.service.ApplicationService;
import com.evdatro.android.cms.domain.value.feedback.FeedbackData;
import com.evdatro.android.cms.domain.value.feedback.FeedbackId;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Result;

public class FeedbackPresenter {
    public interface View {
        void onShowLoading();

        void onDismissLoading();

        void onSubmitFeedbackFail(ModelError modelError);

        void onSubmitFeedbackSuccess(FeedbackId feedbackId);
    }

    private final View view;
    private final ApplicationService model;

    public FeedbackPresenter(ApplicationService model, View view) {
        this.model = model;
        this.view = view;
    }

    public void submitFeedbackContent(FeedbackData request) {
        // An empty request returns before any loading is shown, and the View gets no callback.
        if (request.isEmpty()) {
            return;
        }
        UIExecutor.submit(this.view::onShowLoading);
        BackendExecutor.submit(() -> {
                Result<ModelError, FeedbackId> feedbackId = this.model.submitFeedback(request);
                UIExecutor.submit(() -> {
                    // The dismissal is queued as its own UI task rather than run inline with the
                    // outcome callbacks.
                    UIExecutor.submit(this.view::onDismissLoading);
                    feedbackId.leftValue().foreach(this.view::onSubmitFeedbackFail);
                    feedbackId.rightValue().foreach(this.view::onSubmitFeedbackSuccess);
                });
        });
    }
}
