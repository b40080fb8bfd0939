/*
 * Calls two authenticated CGS passport endpoints: passportInit posts to the init endpoint with no
 * parameters, and passportConfirmInfo posts a token to the confirmInfo endpoint. Both methods
 * first check the credential, then make the call and unwrap the response body, turning a failure
 * at any step into a ModelError.
 */
package com.evdatro.android.payment.wallet.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.payment.wallet.domain.repo.PassportInfoRepo;
import com.evdatro.android.payment.wallet.domain.repo.impl.dto.PassportInitResp;
import com.evdatro.android.payment.wallet.domain.repo.impl.dto.PassportVerifyResp;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class PassportInfoRepoImpl implements PassportInfoRepo {

    @Override
    public Result<ModelError, PassportVerifyResp> passportConfirmInfo(UserCredential userCredential, String token) {
        // requireNonNull runs inside Result.trying, so a null credential becomes a local-exception
        // ModelError instead of a NullPointerException at userCredential.value; the checked value
        // is then discarded in the flatMap.
        return Result.trying(() -> Objects.requireNonNull(userCredential)).mapLeft(ModelError::fromLocalException)
                .flatMap(nil -> {
                    // The token is sent under the key "token"; a null token is still stored,
                    // because HashMap accepts null values.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", token);
                    return CGS.authCall(CGSRequest.with(CGSEndpoint.with("personal/kyc/passport/confirmInfo")
                            , params), userCredential.value, PassportVerifyResp.class)
                            .flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                });
    }

    @Override
    public Result<ModelError, PassportInitResp> passportInit(UserCredential userCredential) {
        return Result.trying(() -> Objects.requireNonNull(userCredential)).mapLeft(ModelError::fromLocalException)
                .flatMap(nil -> CGS.authCall(CGSRequest.with(CGSEndpoint.with("personal/kyc/passport/init")), userCredential.value
                        , PassportInitResp.class)
                        .flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError));
    }
}
