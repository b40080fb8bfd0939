/*
 * Remote FIDO calls that each start from the current session's user credential and pass it,
 * through flatMap, to the remote repository, so the repository call only runs with a credential
 * the lookup produced. Opening and closing send the literal strings "finger" or "face", so the
 * finger and face variants differ only in that string; opening also sends a keyId, closing does
 * not. Any ModelError comes back as the Result's left side.
 */
package com.evdatro.android.fido.domain.service;

import com.evdatro.android.fido.domain.repo.dto.CloseDeviceVerifyBean;
import com.evdatro.android.fido.domain.repo.dto.DeviceAbilityBean;
import com.evdatro.android.fido.domain.repo.dto.OpenDeviceVerifyBean;
import com.evdatro.android.fido.domain.repo.dto.OpenDeviceVerifyRespBean;
import com.evdatro.android.fido.domain.value.FidoType;
import com.evdatro.android.fido.domain.value.PwdCheckBean;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface FidoRemoteService extends FeatureSupport {

    default Result<ModelError, DeviceAbilityBean> getDeviceAbility() {
        return Session.currentUserCredential().flatMap(userCredential -> fidoRemoteRepo().getDeviceAbility(userCredential));
    }

    default Result<ModelError, OpenDeviceVerifyBean> openFinger(String keyId) {
        return Session.currentUserCredential().flatMap(userCredential -> fidoRemoteRepo()
                .openDeviceVerify(userCredential,keyId,"finger"));
    }


    default Result<ModelError, CloseDeviceVerifyBean> closeFinger() {
        return Session.currentUserCredential().flatMap(userCredential -> fidoRemoteRepo()
                .closeDeviceVerify(userCredential,"finger"));
    }

    default Result<ModelError, OpenDeviceVerifyBean> openFace(String keyId) {
        return Session.currentUserCredential().flatMap(userCredential -> fidoRemoteRepo()
                .openDeviceVerify(userCredential,keyId,"face"));
    }

    default Result<ModelError, CloseDeviceVerifyBean> closeFace() {
        return Session.currentUserCredential().flatMap(userCredential -> fidoRemoteRepo()
                .closeDeviceVerify(userCredential,"face"));
    }

    /**
     * Maps the FidoType to the same strings: FINGER gives "finger", and every other value, null
     * included, gives "face". Unlike openDeviceVerify, the type string comes before the keyId in
     * this repository call.
     */
    default Result<ModelError, OpenDeviceVerifyRespBean> openDeviceVerifyResp(FidoType fidoType,String keyId) {
        return Session.currentUserCredential().flatMap(userCredential -> fidoRemoteRepo()
                .openDeviceVerifyResp(userCredential, FidoType.FINGER == fidoType ? "finger":"face",keyId));
    }

    /**
     * Returns the remote repository's lock and password-set flags as a PwdCheckBean.
     */
    default Result<ModelError, PwdCheckBean> pwdCheck() {
        return Session.currentUserCredential().flatMap(userCredential -> fidoRemoteRepo().pwdCheck(userCredential));
    }

}
