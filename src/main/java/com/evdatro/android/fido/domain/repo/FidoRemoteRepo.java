/*
 * Declares the authenticated server calls for FIDO setup, each taking the user's credential and
 * returning a Result with a ModelError on the left. They query device ability, verify before
 * opening (with password and verify method, answered with uafRegReq) and verify before closing
 * (answered with uafDeregReq). They also post the uafRegResp that completes opening and run a
 * pay-password check.
 */
package com.evdatro.android.fido.domain.repo;

import com.evdatro.android.fido.domain.repo.dto.CloseDeviceVerifyBean;
import com.evdatro.android.fido.domain.repo.dto.DeviceAbilityBean;
import com.evdatro.android.fido.domain.repo.dto.OpenDeviceVerifyBean;
import com.evdatro.android.fido.domain.repo.dto.OpenDeviceVerifyRespBean;
import com.evdatro.android.fido.domain.value.PwdCheckBean;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface FidoRemoteRepo {
    Result<ModelError, DeviceAbilityBean> getDeviceAbility(UserCredential userCredential);

    Result<ModelError, OpenDeviceVerifyBean> openDeviceVerify(UserCredential userCredential, String password, String verifyMethod);

    Result<ModelError, CloseDeviceVerifyBean> closeDeviceVerify(UserCredential userCredential, String verifyMethod);

    Result<ModelError, OpenDeviceVerifyRespBean> openDeviceVerifyResp(UserCredential userCredential, String verifyMethod, String uafRegResp);

    Result<ModelError, PwdCheckBean> pwdCheck(UserCredential userCredential);
}
