/*
 * Declares the remote calls for Emirates ID KYC. These cover OCR of a captured ID, saving,
 * renewing and replenishing its details, refreshing or submitting an expired ID, recognising an
 * ID, and submitting the fill-up form. Every method takes the user's credential and returns a
 * Result whose left side is a ModelError, so callers branch on that side to handle failures.
 */
package com.evdatro.android.kyc.domain.repo;

import com.evdatro.android.kyc.domain.entity.req.AuthRemoteOcrReq;
import com.evdatro.android.kyc.domain.entity.req.SaveEIdReq;
import com.evdatro.android.kyc.domain.entity.resp.RecognizeEidResp;
import com.evdatro.android.kyc.domain.entity.resp.RemoteOcrResp;
import com.evdatro.android.kyc.domain.entity.resp.RenewEIdResp;
import com.evdatro.android.kyc.domain.entity.resp.ReplenishEIdResp;
import com.evdatro.android.kyc.domain.entity.resp.SaveEIdResp;
import com.evdatro.android.kyc.domain.entity.resp.SubmitResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.CurrentUserID;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface EmiratesIdVerifyRemoteRepo {
  Result<ModelError, RemoteOcrResp> remoteOcr(UserCredential userCredential, CurrentUserID uid
    , AuthRemoteOcrReq remoteOcrRequest);

  /**
   * Takes a SaveEIdReq, the same request type that renewEID and replenishEId use.
   */
  Result<ModelError, SaveEIdResp> saveEId(UserCredential userCredential, CurrentUserID uid, SaveEIdReq saveEIdRequest);
  /**
   * Unlike most calls here, this takes no CurrentUserID and only the credential and the OCR
   * request.
   */
  Result<ModelError, SubmitResp> submitEid(UserCredential userCredential, AuthRemoteOcrReq remoteOcrRequest);

  Result<ModelError, RemoteOcrResp> refreshEid(UserCredential userCredential, CurrentUserID uid, AuthRemoteOcrReq remoteOcrRequest);

  Result<ModelError, RenewEIdResp> renewEID(UserCredential userCredential, CurrentUserID uid, SaveEIdReq saveEIdRequest);
  Result<ModelError, RemoteOcrResp> expireSubmit(UserCredential userCredential, CurrentUserID uid, AuthRemoteOcrReq remoteOcrRequest);

  Result<ModelError, RecognizeEidResp> recognizedEid(UserCredential userCredential,AuthRemoteOcrReq remoteOcrReq);

  Result<ModelError, ReplenishEIdResp> replenishEId(UserCredential userCredential, SaveEIdReq request);
}
