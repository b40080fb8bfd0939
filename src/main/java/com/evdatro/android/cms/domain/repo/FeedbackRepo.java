package com.evdatro.android.cms.domain.repo;

import com.evdatro.android.cms.domain.value.feedback.FeedbackData;
import com.evdatro.android.cms.domain.value.feedback.FeedbackId;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface FeedbackRepo {
    Result<ModelError, FeedbackId> submitFeedbackContent(UserCredential userCredential, FeedbackData feedbackData);
}

