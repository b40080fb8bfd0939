package com.evdatro.android.crypto.domain.repo.impl;

import com.evdatro.android.crypto.domain.repo.PolicyRepo;
import com.evdatro.android.crypto.domain.value.PolicyResult;
import com.evdatro.android.crypto.domain.value.ProtocolInfo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Collections;
import java.util.Objects;

/**
 * Queries and signs the user's protocol over authenticated CGS calls. Each method first runs its
 * null checks inside Result.trying, so a missing argument becomes a ModelError from
 * fromLocalException instead of a thrown exception. Only when the checks pass does flatMap make
 * the network call, whose body comes from safeGetBody and whose errors map through
 * fromNetworkError.
 */
public class PolicyRepoImpl implements PolicyRepo {
    @Override
    public Result<ModelError, PolicyResult> queryPolicy(UserCredential userCredential) {
        // Without this guard, a null credential would throw when userCredential.value is read
        // below. Here it short-circuits to a left Result and no request is sent.
        return Result.trying(() -> {
            Objects.requireNonNull(userCredential, "userCredential should not be null");
            return Nothing.instance;
        })
                .mapLeft(ModelError::fromLocalException)
                .flatMap(nothing ->
                        CGS.authCall(
                                CGSRequest.with(CGSEndpoint.with("/customerFrontend/protocol/getProtocol"), Collections.singletonMap("sceneCode", "CRYPTO")),
                                userCredential.value,
                                PolicyResult.class
                        ).flatMap(CGSResponse::safeGetBody)
                                .mapLeft(ModelError::fromNetworkError)
                );
    }

    @Override
    public Result<ModelError, ProtocolInfo> applyPolicy(UserCredential userCredential, String applySignVoucherNo) {
        // Both arguments are checked in order, so a null credential is reported before a null
        // voucher number.
        return Result.trying(() -> {
            Objects.requireNonNull(userCredential, "userCredential should not be null");
            Objects.requireNonNull(applySignVoucherNo, "applySignVoucherNo should not be null");
            return Nothing.instance;
        })
                .mapLeft(ModelError::fromLocalException)
                .flatMap(nothing ->
                        CGS.authCall(
                                CGSRequest.with(CGSEndpoint.with("/customerFrontend/protocol/signProtocol"), Collections.singletonMap("applySignVoucherNo", applySignVoucherNo)),
                                userCredential.value,
                                ProtocolInfo.class
                        ).flatMap(CGSResponse::safeGetBody)
                                .mapLeft(ModelError::fromNetworkError)
                );
    }
}
