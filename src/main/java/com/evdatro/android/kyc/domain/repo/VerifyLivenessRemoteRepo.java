/*
 * Liveness calls. uploadLiveFaceData sends the file at filePath and answers with a FileUploadBean.
 * verifyLiveFace sends a LiveFaceRequest for a LiveFaceResp, and submitAgent posts with a Token
 * for a NextStepResp. Each can instead hold a ModelError.
 */
package com.evdatro.android.kyc.domain.repo;

import com.evdatro.android.kyc.domain.entity.req.LiveFaceRequest;
import com.evdatro.android.kyc.domain.entity.resp.FileUploadBean;
import com.evdatro.android.kyc.domain.entity.resp.LiveFaceResp;
import com.evdatro.android.kyc.domain.entity.resp.NextStepResp;
import com.evdatro.android.kyc.domain.value.Token;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface VerifyLivenessRemoteRepo {

    Result<ModelError, FileUploadBean> uploadLiveFaceData(UserCredential accessToken, String filePath);

    Result<ModelError, LiveFaceResp> verifyLiveFace(UserCredential accessToken, LiveFaceRequest liveFaceRequest);

    Result<ModelError, NextStepResp> submitAgent(UserCredential accessToken, Token token);
}
