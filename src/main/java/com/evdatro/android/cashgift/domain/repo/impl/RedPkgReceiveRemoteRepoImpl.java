/*
 * Implements receiving a red packet as one authenticated CGS call to the receive endpoint. It
 * passes the credential's access key and token and decodes the body into RedPkgReceiveBean.
 */
package com.evdatro.android.cashgift.domain.repo.impl;

import com.evdatro.android.cashgift.domain.repo.RedPkgReceiveRemoteRepo;
import com.evdatro.android.cashgift.domain.value.RedPkgReceiveBean;
import com.evdatro.android.cashgift.domain.value.RedPkgReceiveRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

public class RedPkgReceiveRemoteRepoImpl implements RedPkgReceiveRemoteRepo {

    @Override
    public Result<ModelError, RedPkgReceiveBean> redPkgReceiveRequest(UserCredential userCredential, RedPkgReceiveRequest redPkgReceiveRequest) {

        // Call failures become network ModelErrors first. Only after that is the body taken with
        // unsafeGet inside Result.trying, so an exception while reading it yields a
        // local-exception ModelError instead of escaping. A null credential is not checked and
        // throws before the call.
        return CGS.authCall(
            CGSRequest.with(CGSEndpoint.with("/socialpay/v2/redpkg/receive"), redPkgReceiveRequest),
            Tuple2.with(CGSAccessKey.with(userCredential.accessKey().value), CGSAccessToken.with(userCredential.accessToken().value)),
            RedPkgReceiveBean.class
        ).mapLeft(ModelError::fromNetworkError).flatMap(response -> Result.trying(() -> response.body.unsafeGet()).mapLeft(ModelError::fromLocalException));
    }
}
