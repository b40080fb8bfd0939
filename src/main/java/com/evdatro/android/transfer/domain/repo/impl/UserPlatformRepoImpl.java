/*
 * Asks the server which platforms are registered for a given mobile number and identity. It uses
 * an authenticated call with a two-entry string map and returns the parsed UserPlatformResp.
 * Errors, both from the call and from reading the body, are mapped to ModelError.
 */
package com.evdatro.android.transfer.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.transfer.domain.repo.UserPlatformRepo;
import com.evdatro.android.transfer.domain.repo.dto.UserPlatformResp;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;
import java.util.Map;

public class UserPlatformRepoImpl implements UserPlatformRepo {
    /**
     * userId must not be null, because its value is read outside any Result wrapping.
     */
    @Override
    public Result<ModelError, UserPlatformResp> queryRegisteredPlatform(UserCredential userId, String mobile, String identity) {
        Map<String, String> request = new HashMap<>();
        request.put("mobile", mobile);
        request.put("identity", identity);
        // The body comes from safeGetBody, and its Result is passed on as is, unlike the other
        // repositories that default to a new instance. Because mapLeft comes after flatMap, a Left
        // from safeGetBody also goes through fromNetworkError.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/common/queryRegisteredPlatform"), request), userId.value, UserPlatformResp.class).flatMap(created -> {
                    return created.safeGetBody();
                }
        ).mapLeft(ModelError::fromNetworkError);
    }
}
