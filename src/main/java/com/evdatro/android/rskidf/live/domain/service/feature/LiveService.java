/*
 * Chains the two repo calls for liveness: upload the file to get a MediaDataTag, then verify that
 * tag together with the request's identify ticket. Whether the session holds a credential decides
 * between the logged-in and anonymous paths. A failed upload stops the chain before verification.
 */
package com.evdatro.android.rskidf.live.domain.service.feature;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.rskidf.common.domain.value.Verification;
import com.evdatro.android.rskidf.live.domain.value.UploadLivenessReq;
import com.evdatro.android.rskidf.live.domain.value.VerifyLivingReq;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface LiveService extends FeatureSupport {

    default Result<ModelError, Verification> verifyLiving(UploadLivenessReq uploadLivenessReq) {
        if (Session.currentUserCredential().rightValue().isSome()) {
            //登录状态下上传数据
            return Session.currentUserCredential().flatMap(__ -> {
                return verifyLiveRepo().uploadLivenessData(__, uploadLivenessReq);
            }).flatMap(__ -> {
                VerifyLivingReq verifyLivingReq = new VerifyLivingReq(uploadLivenessReq.identifyTicket, __);
                // The credential is fetched from Session again here instead of being passed down
                // from the first step; unsafeGet relies on it still being present.
                return verifyLiveRepo().verifyLiving(Session.currentUserCredential().rightValue().unsafeGet(), verifyLivingReq);
            });
        } else {
            //匿名状态下上传数据
            return verifyLiveRepo().uploadLivenessData(null, uploadLivenessReq).flatMap(__ -> {
                VerifyLivingReq verifyLivingReq = new VerifyLivingReq(uploadLivenessReq.identifyTicket, __);
                return verifyLiveRepo().verifyLiving(null, verifyLivingReq);
            });
        }
    }

}
