/*
 * Check calls for the credential's user. checkKycVerify and checkCashNowVerify share KycStatusReq
 * and KycStatusResp, pswCheck reports a PwdCheckResp, and beforeCheck gives a CheckResult for a
 * CheckScene. Each result can instead hold a ModelError.
 */
package com.evdatro.android.kyc.domain.repo;

import com.evdatro.android.kyc.domain.entity.req.KycStatusReq;
import com.evdatro.android.kyc.domain.entity.resp.KycStatusResp;
import com.evdatro.android.kyc.domain.entity.resp.PwdCheckResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.payment.kyc.api.CheckResult;
import com.evdatro.android.payment.kyc.api.value.CheckScene;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface VerifyCheckRepo {

    Result<ModelError, KycStatusResp> checkKycVerify(UserCredential token, KycStatusReq statusReq);

    Result<ModelError, KycStatusResp> checkCashNowVerify(UserCredential token, KycStatusReq statusReq);

    Result<ModelError, PwdCheckResp> pswCheck(UserCredential token);

    Result<ModelError, CheckResult> beforeCheck(UserCredential accessToken, CheckScene checkScene);
}
