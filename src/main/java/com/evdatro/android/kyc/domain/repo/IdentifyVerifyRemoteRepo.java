/*
 * Status and setup calls of verification for the credential's user: KYC status, password-set
 * status, and the KYC and passport init calls. Each returns a Result holding a ModelError or the
 * response; kycInit's KycInitResp comes from the hundun dto package.
 */
package com.evdatro.android.kyc.domain.repo;

import com.evdatro.android.hundun.dto.kyc.KycInitResp;
import com.evdatro.android.kyc.domain.entity.resp.KycStatusResp;
import com.evdatro.android.kyc.domain.entity.resp.PassportInitResp;
import com.evdatro.android.kyc.domain.entity.resp.PwdCheckResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface IdentifyVerifyRemoteRepo {

    Result<ModelError, KycStatusResp> queryKycStatus(UserCredential userCredential);

    Result<ModelError, PwdCheckResp> queryPwdSetStatus(UserCredential userCredential);

    Result<ModelError, KycInitResp> kycInit(UserCredential userCredential);

    Result<ModelError, PassportInitResp> passportInit(UserCredential userCredential);
}
