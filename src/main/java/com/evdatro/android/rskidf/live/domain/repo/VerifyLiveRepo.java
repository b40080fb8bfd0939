/*
 * Declares the two remote steps of a liveness check: upload the recording data, which yields a
 * MediaDataTag, then verify it. Failures come back as the left side of each Result.
 */
package com.evdatro.android.rskidf.live.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.rskidf.common.domain.value.Verification;
import com.evdatro.android.rskidf.live.domain.value.MediaDataTag;
import com.evdatro.android.rskidf.live.domain.value.UploadLivenessReq;
import com.evdatro.android.rskidf.live.domain.value.VerifyLivingReq;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface VerifyLiveRepo {
    Result<ModelError, MediaDataTag> uploadLivenessData(UserCredential userCredential, UploadLivenessReq uploadLivenessReq);

    /**
     * The request carries the MediaDataTag that uploadLivenessData returns, so this call follows a
     * successful upload.
     */
    Result<ModelError, Verification> verifyLiving(UserCredential userCredential, VerifyLivingReq verifyLivingReq);
}
