/*
 * Declares the server side of FIDO device verification. Every call takes the user credential as an
 * Option, so it can be made without one. Two results feed the local repo: the UAFDeRegReq and
 * UAFRegCheckReq returned here are the argument types of FidoLocalRepo's deRegisterLocal and
 * checkFidoPolicy.
 */
package com.evdatro.android.rskidf.password.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.rskidf.common.domain.value.Verification;
import com.evdatro.android.rskidf.password.domain.value.biz.AAID;
import com.evdatro.android.rskidf.password.domain.value.biz.FidoAuthenticator;
import com.evdatro.android.rskidf.password.domain.value.biz.UAFAuthReq;
import com.evdatro.android.rskidf.password.domain.value.biz.UAFDeRegReq;
import com.evdatro.android.rskidf.password.domain.value.biz.UAFRegCheckReq;
import com.evdatro.android.rskidf.password.domain.value.req.VerifyFidoReq;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import java.util.List;

public interface FidoRemoteRepo {
    Result<ModelError, UAFDeRegReq> closeDeviceVerify(Option<UserCredential> userCredential, String ticket, FidoAuthenticator fidoAuthenticator);

    /**
     * The AAID list has the type that FidoLocalRepo.loadingDeviceAAIDs yields, so the device's
     * AAIDs are read locally before this call.
     */
    Result<ModelError, UAFRegCheckReq> checkFidoAbility(Option<UserCredential> userCredential, List<AAID> aaids, IdentifyTicket identifyTicket, FidoAuthenticator fidoAuthenticator);

    Result<ModelError, UAFAuthReq> checkDeviceAuth(Option<UserCredential> userCredential, IdentifyTicket identifyTicket, FidoAuthenticator fidoAuthenticator);

    /**
     * The last step; it turns a VerifyFidoReq into a Verification or a ModelError.
     */
    Result<ModelError, Verification> fidoDeviceVerify(Option<UserCredential> userCredential, VerifyFidoReq fidoReq);
}
