/*
 * Calls the payment-password endpoints for setting, modifying and resetting a password, turning
 * each CGS response into a Result with a ModelError on the left. Every method maps call failures
 * through fromNetworkError and then reads the body with unsafeGet inside Result.trying, so a
 * missing body becomes a local-exception error. Modify is split into an init call taking a token
 * and a check call taking a PwdModifyRequest, and reset likewise has an init and a check step.
 * Both reset methods call an "authed" endpoint when a credential is present and an unauthenticated
 * one otherwise; the unauthenticated reset check passes a salt built from the request's token in
 * place of a credential.
 */
package com.evdatro.android.profile.domain.repo.impl;

import android.text.TextUtils;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.profile.domain.repo.NewPwdRepo;
import com.evdatro.android.profile.domain.repo.impl.dto.PwdInitRsp;
import com.evdatro.android.profile.domain.value.resetpwd.PwdModifyRequest;
import com.evdatro.android.profile.domain.value.resetpwd.PwdResetBean;
import com.evdatro.android.profile.domain.value.resetpwd.PwdResetRequest;
import com.evdatro.android.profile.domain.value.resetpwd.PwdSetBean;
import com.evdatro.android.profile.domain.value.resetpwd.PwdSetRequest;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NewPwdRepoImpl implements NewPwdRepo {

    /**
     * Sends the PwdSetRequest object itself as the request body rather than a map.
     */
    @Override
    public Result<ModelError, PwdSetBean> pwdSet(UserCredential userCredential, PwdSetRequest request) {
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/paypassword/set"), request)
                , userCredential.value, PwdSetBean.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(response -> Result.trying(response.body::unsafeGet).mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, PwdInitRsp> modifyPwdInit(UserCredential userCredential, String token) {
        // Collections.singletonMap gives an immutable one-entry body; it also accepts a null
        // value, so nothing here rejects a null token.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/v3/paypassword/modify/init"), Collections.singletonMap("token", token))
                , userCredential.value, PwdInitRsp.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(response -> Result.trying(response.body::unsafeGet).mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, PwdSetBean> modifyPwdCheck(UserCredential userCredential, PwdModifyRequest request) {
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/v3/paypassword/modify"), request)
                , userCredential.value, PwdSetBean.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(response -> Result.trying(response.body::unsafeGet).mapLeft(ModelError::fromLocalException));
    }

    /**
     * One parameter map is built up front and shared by both branches, so the authenticated and
     * unauthenticated requests carry identical fields.
     */
    @Override
    public Result<ModelError, PwdInitRsp> resetPwdInit(Option<UserCredential> userCredential, String token, String phoneNo) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        // TextUtils.isEmpty is true for both null and "", so in either case phoneNo is left out of
        // the body entirely; for example, phoneNo "" yields a body containing only "token".
        if (!TextUtils.isEmpty(phoneNo)) {
            map.put("phoneNo", phoneNo);
        }
        // isSome chooses the endpoint: with a credential the "/authed/" path is called through
        // authCall, and unsafeGet is reached only on this branch, where a value is known to be
        // present.
        if (userCredential.isSome()) {
            return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/v3/authed/paypassword/forget/init"), map)
                    , userCredential.unsafeGet().value, PwdInitRsp.class)
                    .mapLeft(ModelError::fromNetworkError)
                    .flatMap(response -> Result.trying(response.body::unsafeGet).mapLeft(ModelError::fromLocalException));
        } else {
            // Without a credential the call goes through unAuthCall, which takes no credential
            // argument.
            return CGS.unAuthCall(CGSRequest.with(CGSEndpoint.with("/personal/v3/paypassword/forget/init"), map)
                    , PwdInitRsp.class)
                    .mapLeft(ModelError::fromNetworkError)
                    .flatMap(response -> Result.trying(response.body::unsafeGet).mapLeft(ModelError::fromLocalException));
        }
    }

    @Override
    public Result<ModelError, PwdResetBean> resetPwdCheck(Option<UserCredential> userCredential, PwdResetRequest request) {
        // Uses the same branching rule as resetPwdInit: a present credential selects the
        // "/authed/" reset path.
        if (userCredential.isSome()) {
            return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/v3/authed/paypassword/reset"), request)
                    , userCredential.unsafeGet().value, PwdResetBean.class)
                    .mapLeft(ModelError::fromNetworkError)
                    .flatMap(response -> Result.trying(response.body::unsafeGet).mapLeft(ModelError::fromLocalException));
        } else {
            // With no credential, a CGSSalt built from request.token is passed to
            // unAuthCallWithSalt in place of the credential.
            return CGS.unAuthCallWithSalt(CGSRequest.with(CGSEndpoint.with("/personal/v3/paypassword/reset"), request)
                    , CGSSalt.with(request.token), PwdResetBean.class)
                    .mapLeft(ModelError::fromNetworkError)
                    .flatMap(response -> Result.trying(response.body::unsafeGet).mapLeft(ModelError::fromLocalException));
        }
    }
}
