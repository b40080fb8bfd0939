/*
 * Queries and changes the lock status of the user's SVA through four authenticated CGS calls. The
 * status query and the identity-method query only read state, while lock and unlock each send a
 * cisTicket and return the resulting SvaStatusRsp. Every method extracts the body with safeGetBody
 * before mapLeft, so both call failures and body failures become ModelErrors through
 * fromNetworkError.
 */
package com.evdatro.android.profile.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.profile.domain.repo.SvaLockRepo;
import com.evdatro.android.profile.domain.repo.impl.dto.SvaStatusRsp;
import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

import java.util.Collections;

public class SvaLockRepoImpl implements SvaLockRepo {

    @Override
    public Result<ModelError, SvaStatusRsp> querySvaStatus(UserCredential userCredential) {
        // CGSRequest.with receives only the endpoint here, so this request carries no parameters.
        return CGS.authCall(
                CGSRequest.with(
                        CGSEndpoint.with("/personal/sva/check-status")
                ), userCredential.value, SvaStatusRsp.class)
                .flatMap(response -> response.safeGetBody())
                .mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, IdentifyHint> identityItemQuery(UserCredential userCredential, String operationType) {
        // The operationType string is passed through unchanged as the only body field, and the
        // reply is parsed directly as an IdentifyHint.
        return CGS.authCall(
                CGSRequest.with(
                        CGSEndpoint.with("/personal/sva/status/get-identify-methods"),
                        Collections.singletonMap("operationType", operationType)
                ), userCredential.value, IdentifyHint.class)
                .flatMap(response -> response.safeGetBody())
                .mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, SvaStatusRsp> lockSva(UserCredential userCredential, String cisTicket) {
        // lockSva and unLockSva differ only in their endpoint: both send the cisTicket as the
        // single body field and expect an SvaStatusRsp back.
        return CGS.authCall(
                CGSRequest.with(
                        CGSEndpoint.with("/personal/sva/lock"),
                        Collections.singletonMap("cisTicket", cisTicket)
                ), userCredential.value, SvaStatusRsp.class)
                .flatMap(response -> response.safeGetBody())
                .mapLeft(ModelError::fromNetworkError);

    }

    @Override
    public Result<ModelError, SvaStatusRsp> unLockSva(UserCredential userCredential, String cisTicket) {
        return CGS.authCall(
                CGSRequest.with(
                        CGSEndpoint.with("/personal/sva/unlock"),
                        Collections.singletonMap("cisTicket", cisTicket)
                ), userCredential.value, SvaStatusRsp.class)
                .flatMap(response -> response.safeGetBody())
                .mapLeft(ModelError::fromNetworkError);
    }
}
