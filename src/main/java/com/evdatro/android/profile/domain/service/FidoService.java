/*
 * Wraps the device-verification calls (ability query, open, close, open response and password
 * check). Each call fetches the current user credential from Session and passes it, with any
 * request object, to fidoRepo(). Through flatMap, a failed credential lookup returns its error
 * without touching the repository. The repository accessor comes from SupportServiceComponent, so
 * this interface adds no abstract members and holds no state. Request objects are forwarded
 * unchanged, and any ordering between opening a verification and sending its response is left to
 * the caller.
 */
package com.evdatro.android.profile.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.profile.domain.value.fido.CloseDeviceVerifyBean;
import com.evdatro.android.profile.domain.value.fido.CloseDeviceVerifyRequest;
import com.evdatro.android.profile.domain.value.fido.DeviceAbilityBean;
import com.evdatro.android.profile.domain.value.fido.OpenDeviceVerifyBean;
import com.evdatro.android.profile.domain.value.fido.OpenDeviceVerifyRequest;
import com.evdatro.android.profile.domain.value.fido.OpenDeviceVerifyRespBean;
import com.evdatro.android.profile.domain.value.fido.OpenDeviceVerifyRespRequest;
import com.evdatro.android.profile.domain.value.fido.PwdCheckBean;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface FidoService extends SupportServiceComponent {

    default Result<ModelError, DeviceAbilityBean> getDeviceAbility() {
        return Session.currentUserCredential().flatMap(x -> fidoRepo().getDeviceAbility(x));
    }

    default Result<ModelError, OpenDeviceVerifyBean> openDeviceVerify(OpenDeviceVerifyRequest request) {
        return Session.currentUserCredential().flatMap(x -> fidoRepo().openDeviceVerify(x, request));
    }

    default Result<ModelError, CloseDeviceVerifyBean> closeDeviceVerify(CloseDeviceVerifyRequest request) {
        return Session.currentUserCredential().flatMap(x -> fidoRepo().closeDeviceVerify(x, request));
    }

    default Result<ModelError, OpenDeviceVerifyRespBean> openDeviceVerifyResp(OpenDeviceVerifyRespRequest request) {
        return Session.currentUserCredential().flatMap(x -> fidoRepo().openDeviceVerifyResp(x, request));
    }

    /**
     * Takes no arguments, so the credential is the only input passed to the repository.
     */
    default Result<ModelError, PwdCheckBean> pwdCheck() {
        return Session.currentUserCredential().flatMap(x -> fidoRepo().pwdCheck(x));
    }


}
