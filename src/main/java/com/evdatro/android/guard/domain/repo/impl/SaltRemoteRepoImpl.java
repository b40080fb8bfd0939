/*
 * Fetches the salt for the user from the CGS server and returns it as a CGSSalt, turning network
 * failures and a missing salt into a network ModelError.
 */
package com.evdatro.android.guard.domain.repo.impl;

import com.evdatro.android.guard.domain.repo.SaltRemoteRepo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.error.CGSProtocolViolatedError;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.OptionToResultMTL;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.HashMap;
import java.util.Map;

public class SaltRemoteRepoImpl implements SaltRemoteRepo {
    @Override
    public Result<ModelError, CGSSalt> getSalt(UserCredential userCredential) {
        // The request sends an empty map as its body.
        Map<String, String> sendMap = new HashMap<>();
        // The auth pair is rebuilt from the credential's accessKey and accessToken values, and no
        // trying wraps this step, so a null userCredential throws a NullPointerException out of
        // getSalt rather than returning a Left. The body is read as a raw Map, so the salt can be
        // any value and is turned into a string with toString.
        Result<CGSNetworkError, CGSResponse<Map>> result =
                CGS.authCall(CGSRequest.with(CGSEndpoint.with("/common/getSalt"), sendMap),
                        Tuple2.with(CGSAccessKey.with(userCredential.accessKey().value), CGSAccessToken.with(userCredential.accessToken().value)),
                        Map.class);

        // The salt is the string form of the body's "salt" entry; a reply with no body or no such
        // entry is a protocol error.
        return
                result.flatMap(__ -> OptionToResultMTL.toResult(__.body.flatMap(body -> Option.lift(body.get("salt"))), () -> CGSProtocolViolatedError.with(__.head, "salt not found."))
                                .map(salt -> CGSSalt.with(salt.toString())))
                        .mapLeft(ModelError::fromNetworkError);
    }
}
