/*
 * Submits user feedback. The fields of FeedbackData are copied into a parameter map, which is sent
 * as the body of an authenticated request, and the server's reply is parsed as a FeedbackId.
 */
package com.evdatro.android.cms.domain.repo.impl;

import com.evdatro.android.cms.domain.repo.FeedbackRepo;
import com.evdatro.android.cms.domain.value.feedback.FeedbackData;
import com.evdatro.android.cms.domain.value.feedback.FeedbackId;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.HashMap;
import java.util.Map;

public class FeedbackRepoImpl implements FeedbackRepo {

    @Override
    public Result<ModelError, FeedbackId> submitFeedbackContent(UserCredential userCredential, FeedbackData feedbackData) {
        // userCredential and feedbackData are dereferenced directly with no null check, so callers
        // must pass both non-null or a NullPointerException is thrown from this method.
        Map<String, Object> params = new HashMap<>();
        params.put("appealType", feedbackData.appealType);
        params.put("bizId", feedbackData.bizId);
        params.put("appealTitle", feedbackData.appealTitle);
        params.put("issueDesc", feedbackData.issueDesc);
        params.put("appealDataList", feedbackData.appealDataList);

        // The map keys are the request field names. safeGetBody then takes out the FeedbackId, and
        // each failure is converted with fromNetworkError.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/appeal/submitAppeal"), params), userCredential.value, FeedbackId.class)
                .flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);
    }

}
