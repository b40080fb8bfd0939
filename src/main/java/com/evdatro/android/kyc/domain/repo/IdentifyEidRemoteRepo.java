/*
 * A single server call: requestVerifyIdn sends a VerifyIdnReq for the credential's user, tagged
 * with an EidTagType. It returns a ModelError or a VerifyIdnResp.
 */
package com.evdatro.android.kyc.domain.repo;

import com.evdatro.android.kyc.domain.entity.req.VerifyIdnReq;
import com.evdatro.android.kyc.domain.entity.resp.VerifyIdnResp;
import com.evdatro.android.kyc.domain.value.EidTagType;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface IdentifyEidRemoteRepo {

    Result<ModelError, VerifyIdnResp> requestVerifyIdn(UserCredential userCredential, EidTagType eidTagType, VerifyIdnReq request);
}
