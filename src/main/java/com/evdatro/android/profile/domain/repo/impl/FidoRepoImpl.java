/*
 * Implements FidoRepo's device-verification and password-check calls. Each sends its request to a
 * /personal endpoint through CGS.authCall with the credential's value. Unlike the face-pay repo,
 * it converts network errors first and only then reads the body. The read, r.body::unsafeGet, runs
 * inside Result.trying, so an exception thrown while reading the body becomes a ModelError via
 * fromLocalException instead of escaping.
 */
package com.evdatro.android.profile.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.profile.domain.repo.FidoRepo;
import com.evdatro.android.profile.domain.value.fido.CloseDeviceVerifyBean;
import com.evdatro.android.profile.domain.value.fido.CloseDeviceVerifyRequest;
import com.evdatro.android.profile.domain.value.fido.DeviceAbilityBean;
import com.evdatro.android.profile.domain.value.fido.OpenDeviceVerifyBean;
import com.evdatro.android.profile.domain.value.fido.OpenDeviceVerifyRequest;
import com.evdatro.android.profile.domain.value.fido.OpenDeviceVerifyRespBean;
import com.evdatro.android.profile.domain.value.fido.OpenDeviceVerifyRespRequest;
import com.evdatro.android.profile.domain.value.fido.PwdCheckBean;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;

public class FidoRepoImpl implements FidoRepo {

    @Override
    public Result<ModelError, DeviceAbilityBean> getDeviceAbility(UserCredential userCredential) {
        // The order of mapLeft before flatMap matters. The lambda already yields a ModelError on
        // its left side, so the network error must be converted first for the two error types to
        // line up. The parameter object here is an empty HashMap.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/getDeviceAbility"),
                new HashMap<>()),userCredential.value,
                DeviceAbilityBean.class).mapLeft(ModelError::fromNetworkError)
                .flatMap(r->
                Result.trying(r.body::unsafeGet)
                        .mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, OpenDeviceVerifyBean> openDeviceVerify(UserCredential userCredential, OpenDeviceVerifyRequest request) {
        // The caller's request object is passed straight through as the parameters. Errors are
        // handled in the same order as in getDeviceAbility.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/openDeviceVerify"),
                request),userCredential.value, OpenDeviceVerifyBean.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(r->
                        Result.trying(r.body::unsafeGet)
                                .mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, CloseDeviceVerifyBean> closeDeviceVerify(UserCredential userCredential, CloseDeviceVerifyRequest request) {
        // Same pattern as openDeviceVerify, with a CloseDeviceVerifyRequest in and a
        // CloseDeviceVerifyBean out.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/closeDeviceVerify"),
                request),userCredential.value, CloseDeviceVerifyBean.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(r->
                        Result.trying(r.body::unsafeGet)
                                .mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, OpenDeviceVerifyRespBean> openDeviceVerifyResp(UserCredential userCredential, OpenDeviceVerifyRespRequest request) {
        // Same pattern, parsing the body as OpenDeviceVerifyRespBean.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/openDeviceVerifyResp"),
                request),userCredential.value, OpenDeviceVerifyRespBean.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(r->
                        Result.trying(r.body::unsafeGet)
                                .mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, PwdCheckBean> pwdCheck(UserCredential userCredential) {
        // Like getDeviceAbility, sends an empty HashMap as the parameters and reads the body as
        // PwdCheckBean.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/paypassword/check"),
                new HashMap<>()),userCredential.value,
                PwdCheckBean.class).mapLeft(ModelError::fromNetworkError)
                .flatMap(r->
                        Result.trying(r.body::unsafeGet)
                                .mapLeft(ModelError::fromLocalException));
    }
}
