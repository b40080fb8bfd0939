/*
 * Declares the on-device FIDO operations: whether an authenticator is supported, which AAIDs it
 * offers, checking a registration policy, and removing a local registration.
 */
package com.evdatro.android.rskidf.password.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.rskidf.password.domain.value.biz.AAID;
import com.evdatro.android.rskidf.password.domain.value.biz.FidoAuthenticator;
import com.evdatro.android.rskidf.password.domain.value.biz.FidoPolicyCheckResult;
import com.evdatro.android.rskidf.password.domain.value.biz.UAFDeRegReq;
import com.evdatro.android.rskidf.password.domain.value.biz.UAFRegCheckReq;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import java.util.List;

public interface FidoLocalRepo {
    Result<ModelError, Boolean> isDeviceSupported(FidoAuthenticator fidoAuthenticator);

    Result<ModelError, List<AAID>> loadingDeviceAAIDs(FidoAuthenticator authenticator);

    /**
     * Takes the UAFRegCheckReq type that FidoRemoteRepo.checkFidoAbility returns.
     */
    Result<ModelError, FidoPolicyCheckResult> checkFidoPolicy(UAFRegCheckReq uafRegCheckReq);

    /**
     * Success carries Nothing, so only the left side of the Result holds information.
     */
    Result<ModelError, Nothing> deRegisterLocal(UAFDeRegReq uafDeRegReq);
}
