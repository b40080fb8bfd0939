/*
 * Sends the FIDO server calls through CGS. Each method builds a CGSRequest for an endpoint under
 * /personal, sometimes with a body, and sends it with CGS.authCall using the credential's value
 * and the expected response class. It extracts the body with safeGetBody and converts any network
 * error with ModelError.fromNetworkError. No state is kept between calls.
 */
package com.evdatro.android.fido.domain.repo.impl;

import com.evdatro.android.fido.domain.repo.FidoRemoteRepo;
import com.evdatro.android.fido.domain.repo.dto.CloseDeviceVerifyBean;
import com.evdatro.android.fido.domain.repo.dto.DeviceAbilityBean;
import com.evdatro.android.fido.domain.repo.dto.OpenDeviceVerifyBean;
import com.evdatro.android.fido.domain.repo.dto.OpenDeviceVerifyRespBean;
import com.evdatro.android.fido.domain.repo.dto.OpenDeviceVerifyRespRequest;
import com.evdatro.android.fido.domain.value.PwdCheckBean;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FidoRemoteRepoImpl implements FidoRemoteRepo {
    /**
     * Each endpoint is this prefix plus a path, e.g. OPEN_DEVICE_VERIFY is
     * /personal/openDeviceVerify and PWD_CHECK is /personal/paypassword/check.
     */
    private static final String FIDO_URI_PREFIX = "/personal";
    private static final String DEVICE_ABILITY = FIDO_URI_PREFIX + "/getDeviceAbility";
    private static final String OPEN_DEVICE_VERIFY = FIDO_URI_PREFIX + "/openDeviceVerify";
    private static final String CLOSE_DEVICE_VERIFY = FIDO_URI_PREFIX + "/closeDeviceVerify";
    private static final String OPEN_DEVICE_VERIFY_RESPONSE = FIDO_URI_PREFIX + "/openDeviceVerifyResp";
    private static final String PWD_CHECK = FIDO_URI_PREFIX + "/paypassword/check";

    @Override
    public Result<ModelError, DeviceAbilityBean> getDeviceAbility(final UserCredential userCredential) {
        // Sends no body; a failed call or a failed body read both end as the left ModelError.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with(DEVICE_ABILITY)), userCredential.value, DeviceAbilityBean.class).flatMap(r -> r.safeGetBody()).mapLeft(e -> {
            return ModelError.fromNetworkError(e);
        });
    }

    @Override
    public Result<ModelError, OpenDeviceVerifyBean> openDeviceVerify(final UserCredential userCredential, final String password, final String verifyMethod) {
        // Two-entry map body; HashMap accepts a null password or verifyMethod as a null value.
        Map<String, String> request = new HashMap<>();
        request.put("password", password);
        request.put("verifyMethod", verifyMethod);
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with(OPEN_DEVICE_VERIFY), request), userCredential.value, OpenDeviceVerifyBean.class).flatMap(r -> r.safeGetBody()).mapLeft(e -> {
            return ModelError.fromNetworkError(e);
        });
    }

    @Override
    public Result<ModelError, CloseDeviceVerifyBean> closeDeviceVerify(final UserCredential userCredential, final String verifyMethod) {
        // The body is an immutable one-entry map holding verifyMethod.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with(CLOSE_DEVICE_VERIFY), Collections.singletonMap("verifyMethod", verifyMethod)), userCredential.value, CloseDeviceVerifyBean.class).flatMap(r -> r.safeGetBody()).mapLeft(e -> {
            return ModelError.fromNetworkError(e);
        });
    }

    @Override
    public Result<ModelError, OpenDeviceVerifyRespBean> openDeviceVerifyResp(final UserCredential userCredential, final String verifyMethod, final String uafRegResp) {
        // Unlike the map bodies, this call sends a typed request object.
        OpenDeviceVerifyRespRequest openDeviceVerifyRespRequest = new OpenDeviceVerifyRespRequest();
        openDeviceVerifyRespRequest.uafRegResp = uafRegResp;
        openDeviceVerifyRespRequest.verifyMethod = verifyMethod;
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with(OPEN_DEVICE_VERIFY_RESPONSE), openDeviceVerifyRespRequest), userCredential.value, OpenDeviceVerifyRespBean.class).flatMap(r -> r.safeGetBody()).mapLeft(e -> {
            return ModelError.fromNetworkError(e);
        });
    }

    @Override
    public Result<ModelError, PwdCheckBean> pwdCheck(final UserCredential userCredential) {
        // Sends no body and reads the reply as PwdCheckBean.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with(PWD_CHECK)), userCredential.value, PwdCheckBean.class).flatMap(r -> r.safeGetBody()).mapLeft(e -> {
            return ModelError.fromNetworkError(e);
        });
    }
}
