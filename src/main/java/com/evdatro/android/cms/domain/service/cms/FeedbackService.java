/*
 * Submits feedback for the signed-in user: the current session credential is fetched first, and
 * only a successful one is passed with the data to the repository from getFeedbackRepo.
 */
package com.evdatro.android.cms.domain.service.cms;

import com.evdatro.android.cms.domain.service.SupportServiceComponent;
import com.evdatro.android.cms.domain.value.feedback.FeedbackData;
import com.evdatro.android.cms.domain.value.feedback.FeedbackId;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface FeedbackService extends SupportServiceComponent {

    /**
     * No check is made on feedbackData here, so callers can use FeedbackData.isEmpty beforehand.
     */
    default Result<ModelError, FeedbackId> submitFeedback(FeedbackData feedbackData) {
        return Session.currentUserCredential()
                .flatMap(userCredential -> getFeedbackRepo().submitFeedbackContent(userCredential, feedbackData));
    }
}
