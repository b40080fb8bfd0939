/*
 * Resolves a short code for the signed-in user by posting it to the short-code parse endpoint,
 * using the credential's value for authentication, then unwraps the response body into
 * ClipboardData.
 */
package com.evdatro.android.marketing.domain.repo.impl;

import com.evdatro.android.marketing.domain.repo.ClipboardRepo;
import com.evdatro.android.marketing.domain.value.ClipboardData;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

import java.util.Collections;

public class ClipboardRepoImpl implements ClipboardRepo {
    @Override
    public Result<ModelError, ClipboardData> shortcodeParse(UserCredential userCredential, String shortCode) {
        CGSRequest<?> cgsRequest = CGSRequest.with(CGSEndpoint.with("/personal/shortcode/v1/auth/shortcode-parse"), Collections.singletonMap("shortCode", shortCode));
        // mapLeft comes after flatMap, so failures from both the call and the body extraction
        // become ModelError through fromNetworkError.
        return CGS.authCall(cgsRequest, userCredential.value, ClipboardData.class).flatMap(it -> it.safeGetBody()).mapLeft(ModelError::fromNetworkError);
    }
}
