/*
 * Repository contract for two FIDO operations made on behalf of a user credential, one verifying a
 * FIDO request and one checking FIDO data. Each returns either a ModelError or the matching
 * response type.
 */
package com.evdatro.android.rskidf.password.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.rskidf.password.domain.value.req.CheckFidoDataReq;
import com.evdatro.android.rskidf.password.domain.value.req.VerifyFidoReq;
import com.evdatro.android.rskidf.password.domain.value.rsp.CheckFidoDataRsp;
import com.evdatro.android.rskidf.password.domain.value.rsp.VerifyFidoRsp;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface VerifyFidoRepo {

    public Result<ModelError, VerifyFidoRsp> verifyFido(UserCredential uc,VerifyFidoReq req);

    public Result<ModelError, CheckFidoDataRsp> CheckFido(UserCredential uc,CheckFidoDataReq req);
}
