/*
 * Fetches a salt for the user from the backend and wraps it in CGSSalt, treating a reply without
 * one as a protocol error that surfaces as a ModelError.
 */
package com.evdatro.android.eatm.domain.repo.impl;

import com.evdatro.android.eatm.domain.repo.SaltRepo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.error.CGSProtocolViolatedError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;
import java.util.Map;

public class SaltRepoImpl implements SaltRepo {
    @Override
    public Result<ModelError, CGSSalt> getSalt(UserCredential userCredential) {
        // The body is decoded as a raw Map rather than a bean, so the salt is looked up by key
        // below.
        Result<CGSNetworkError, CGSResponse<Map>> authCall = CGS.authCall(CGSRequest.with(CGSEndpoint.with("/common/getSalt")), userCredential.value, Map.class);
        return authCall.flatMap(map -> {
            CGSResponse<Map> mapCGSResponse = map;
            Map result = mapCGSResponse.body.getOrElse(HashMap::new);
            // The "salt" entry's toString() value is wrapped in a CGSSalt. A missing body falls back
            // to an empty map, and a reply without a salt entry is a protocol error.
            if (result.get("salt") == null) {
                // The error carries the response head; mapLeft below turns it, like transport
                // failures, into a ModelError.
                return Result.liftLeft(CGSProtocolViolatedError.with(mapCGSResponse.head, "salt not found."));
            }
            // Any non-null value is turned into a string, so a numeric salt 12345 becomes the text
            // "12345".
            String salt = result.get("salt").toString();
            CGSSalt cgsSalt = CGSSalt.with(salt);
            return Result.lift(cgsSalt);
        }).mapLeft(ModelError::fromNetworkError);
    }
}
