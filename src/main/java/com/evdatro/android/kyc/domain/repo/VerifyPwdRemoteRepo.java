/*
 * Password calls for the credential's user: pwdVerify checks a PwdVerifyReq, and forgetPwdInit
 * answers with a PwdForgetResp. getSalt returns the same SaltResp type as SaltRemoteRepo. Each
 * returns a Result holding a ModelError or the response.
 */
package com.evdatro.android.kyc.domain.repo;

import com.evdatro.android.kyc.domain.entity.req.PwdVerifyReq;
import com.evdatro.android.kyc.domain.entity.resp.PwdForgetResp;
import com.evdatro.android.kyc.domain.entity.resp.PwdVerifyResp;
import com.evdatro.android.kyc.domain.value.SaltResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface VerifyPwdRemoteRepo {

    Result<ModelError, PwdVerifyResp> pwdVerify(UserCredential token, PwdVerifyReq req);

    Result<ModelError, PwdForgetResp> forgetPwdInit(UserCredential token);

    Result<ModelError, SaltResp> getSalt(UserCredential userCredential);
}
