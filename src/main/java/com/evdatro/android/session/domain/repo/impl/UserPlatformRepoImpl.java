/*
 * Looks up registered platforms from the remote service. The mobile number and identity go into a
 * request map, which is sent through an authenticated CGS call using the credential's value. The
 * response body is then extracted, and any network failure becomes a ModelError.
 */
package com.evdatro.android.session.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.repo.UserPlatformRepo;
import com.evdatro.android.session.domain.repo.impl.dto.UserPlatformResp;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.HashMap;
import java.util.Map;

public class UserPlatformRepoImpl implements UserPlatformRepo {

    @Override
    public Result<ModelError, UserPlatformResp> queryRegisteredPlatform(UserCredential credential,String mobile, String identity) {
        Map<String, String> req = new HashMap<>();
        req.put("mobile", mobile);
        req.put("identity", identity);
        CGSEndpoint endpoint = CGSEndpoint.with("/personal/common/queryRegisteredPlatform");
        // flatMap takes the body out of a successful response, and mapLeft converts only the error
        // side, so callers only ever see ModelError failures.
        return CGS.authCall(CGSRequest.with(endpoint, req), credential.value, UserPlatformResp.class)
                .flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
    }
}
