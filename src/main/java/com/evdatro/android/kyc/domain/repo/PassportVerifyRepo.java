/*
 * Declares the passport KYC calls: a lookup keyed by passport number and birth date, and saving
 * passport details. Each returns a Result with a ModelError on failure.
 */
package com.evdatro.android.kyc.domain.repo;

import com.evdatro.android.kyc.domain.entity.req.SavePassportReq;
import com.evdatro.android.kyc.domain.entity.resp.PassportVerifyResp;
import com.evdatro.android.kyc.domain.entity.resp.SavePassportResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface PassportVerifyRepo {
  Result<ModelError, PassportVerifyResp> passportOCR(UserCredential userCredential, String passportNo, String birthDate);
  Result<ModelError, SavePassportResp> savePassport(UserCredential userCredential, SavePassportReq savePassportReq);
}
