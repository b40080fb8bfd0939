/*
 * Queries the user's KYC verification status and requests SVA information allocation from the CGS
 * backend. The status query null-checks its credential first. The allocation call passes the
 * credential's access key and token explicitly instead of the whole credential, and maps any
 * failure while reading the body to a local error.
 */
package com.evdatro.android.payment.wallet.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.payment.wallet.domain.repo.ConfirmYourValidIDRepo;
import com.evdatro.android.payment.wallet.domain.values.fab.KYCResult;
import com.evdatro.android.payment.wallet.domain.values.resp.AddressInfoSupplyResps;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.HashMap;
import java.util.Objects;

public class ConfirmYourValidIDRepoImpl implements ConfirmYourValidIDRepo {

    @Override
    public Result<ModelError, KYCResult> queryVerifyStatus(UserCredential userCredential) {

        // A null credential fails before any request is sent. The verify-init request carries no
        // body, and an empty response body yields a freshly constructed KYCResult, so the call
        // still succeeds when the server returns no body.
        return Result.trying(() -> {
                    Objects.requireNonNull(userCredential);
                    return Nothing.instance;
                }).mapLeft(ModelError::fromLocalException)
                .flatMap(r ->
                        CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/kyc/verifyCenterInit"))
                                , userCredential.value, KYCResult.class)
                                .flatMap((CGSResponse<KYCResult> x) -> Result.lift(x.body.getOrElse(KYCResult::new)))
                                .mapLeft(ModelError::fromNetworkError)
                );
    }

    @Override
    public Result<ModelError, AddressInfoSupplyResps> svaInfoAllocate(UserCredential userCredential) {
        // The credential is split into a CGSAccessKey and CGSAccessToken tuple, and an empty map
        // is sent as the body. Network errors are mapped before the body is unwrapped, which keeps
        // the two error sources apart.
        return CGS.
                authCall(CGSRequest.with(CGSEndpoint.with("/escrow/svaInfoAllocate"), new HashMap<>())
                , Tuple2.with(CGSAccessKey.with(userCredential.accessKey().value), CGSAccessToken.with(userCredential.accessToken().value))
                , AddressInfoSupplyResps.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap((CGSResponse<AddressInfoSupplyResps> x) -> Result.trying(() -> x.body.unsafeGet()).mapLeft(ModelError::fromLocalException));
    }
}
