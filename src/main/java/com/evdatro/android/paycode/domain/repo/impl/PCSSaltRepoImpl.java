/*
 * Fetches a salt for the signed-in user from /common/getSalt, sending an empty request map. The
 * reply's "salt" entry becomes a CGSSalt. The call authenticates with a key and token pair built
 * from the user credential's access key and token. Any failure, whether a network error or a
 * protocol violation built from the reply head, comes back as a ModelError.
 */
package com.evdatro.android.paycode.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSProtocolViolatedError;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.paycode.domain.repo.PCSSaltRepo;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.OptionToResultMTL;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.HashMap;
import java.util.Map;

public class PCSSaltRepoImpl  implements PCSSaltRepo {

    /**
     * Whatever object the reply map holds under "salt" is turned into text with toString before it
     * is wrapped.
     */
    @Override
    public Result<ModelError, CGSSalt> getSalt(UserCredential credential) {
        Map<String, String> map = new HashMap<>();
        // A reply with no body or no "salt" entry is a protocol error.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/common/getSalt"), map),
                        Tuple2.with(CGSAccessKey.with(credential.accessKey().value), CGSAccessToken.with(credential.accessToken().value)), Map.class)
                .flatMap(__ -> OptionToResultMTL.toResult(__.body.flatMap(body -> Option.lift(body.get("salt"))), () -> CGSProtocolViolatedError.with(__.head, "salt not found."))
                        .map(salt -> CGSSalt.with(salt.toString()))).mapLeft(ModelError::fromNetworkError);
    }

}
