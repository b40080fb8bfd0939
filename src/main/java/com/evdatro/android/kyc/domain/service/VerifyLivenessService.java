/*
 * Covers the liveness step: upload a face data file, verify the face, then submit an agent request
 * with a token. Each method logs, gets the session credential and calls verifyLivenessRemoteRepo.
 * The calls share no state here, so any link between the upload result and verification must
 * travel inside LiveFaceRequest.
 */
package com.evdatro.android.kyc.domain.service;

import com.evdatro.android.kyc.domain.entity.req.LiveFaceRequest;
import com.evdatro.android.kyc.domain.entity.resp.FileUploadBean;
import com.evdatro.android.kyc.domain.entity.resp.LiveFaceResp;
import com.evdatro.android.kyc.domain.entity.resp.NextStepResp;
import com.evdatro.android.kyc.domain.value.Token;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface VerifyLivenessService extends ServiceComponentSupport {

    /**
     * upload liveness data
     */
    default Result<ModelError,FileUploadBean> uploadLiveFaceData(String filePath) {
        // filePath is passed as a plain string with no check in this method, and the repository
        // does the upload and returns a FileUploadBean.
        return logService().logM_("uploadLiveFaceData")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(credential -> verifyLivenessRemoteRepo().uploadLiveFaceData(credential,filePath));
    }



    /**
     * verify Liveness Face
     */
    default Result<ModelError, LiveFaceResp> verifyLiveFace(LiveFaceRequest livefaceData) {
        return logService().logM_("verifyLiveFace")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(credential -> verifyLivenessRemoteRepo().verifyLiveFace(credential,livefaceData));
    }

    /**
     * 提交 agent 请求
     */
    default Result<ModelError, NextStepResp> submitAgent(Token token) {
        // Returns NextStepResp from the kyc entity package, a different type from the hundun
        // NextStepResp used by IdentityContractService.
        return logService().logM_("submitAgent")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(credential -> verifyLivenessRemoteRepo().submitAgent(credential, token));
    }
}
