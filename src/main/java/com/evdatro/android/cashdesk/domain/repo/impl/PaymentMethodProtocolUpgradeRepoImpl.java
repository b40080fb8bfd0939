/*
 * Calls two authenticated cashdesk protocol endpoints: one queries the protocol for a
 * payment-method application request, the other signs a protocol by token. Each method first
 * null-checks its arguments inside Result.trying and maps a failed check to a local ModelError.
 * The CGS call runs only after the checks pass, and its network failures are mapped to ModelError
 * as well. The reply body is returned as an Option, so a successful call with no body still gives
 * a successful Result.
 */
package com.evdatro.android.cashdesk.domain.repo.impl;

import com.evdatro.android.cashdesk.domain.repo.PaymentMethodProtocolUpgradeRepo;
import com.evdatro.android.cashdesk.domain.repo.impl.request.ProtocolUpgradeRequest;
import com.evdatro.android.cashdesk.domain.repo.impl.response.protocol.ProtocolResponse;
import com.evdatro.android.cashdesk.domain.repo.impl.response.protocol.ProtocolSignResponse;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.util.Collections;
import java.util.Objects;

public class PaymentMethodProtocolUpgradeRepoImpl implements PaymentMethodProtocolUpgradeRepo {

    @Override
    public Result<ModelError, Option<ProtocolResponse>> queryProtocol(UserCredential userCredential, ProtocolUpgradeRequest protocolUpgradeRequest) {
        // The null checks run inside Result.trying so a thrown NullPointerException ends up on the
        // left side as ModelError.fromLocalException, and flatMap then skips the network call.
        return Result.trying(() -> {
                    Objects.requireNonNull(userCredential, "userCredential should not be null");
                    Objects.requireNonNull(protocolUpgradeRequest, "request should not be null");
                    return Nothing.instance;
                })
                .mapLeft(ModelError::fromLocalException)
                .flatMap(current -> {
                    // The whole request object is posted as the body to payMethodApply,
                    // authenticated with the credential's value, and the reply is decoded as
                    // ProtocolResponse.
                    final Result<CGSNetworkError, CGSResponse<ProtocolResponse>> result = CGS.authCall(
                            CGSRequest.with(CGSEndpoint.with("cashdesk/protocol/payMethodApply"), protocolUpgradeRequest),
                            userCredential.value,
                            ProtocolResponse.class
                    );
                    // Lifting the Option body keeps an empty body as a successful none rather than
                    // an error; only the network failure side is converted to ModelError.
                    return result.flatMap(resp -> Result.lift(resp.body)).mapLeft(ModelError::fromNetworkError);
                });
    }

    @Override
    public Result<ModelError, Option<ProtocolSignResponse>> signProtocol(UserCredential userCredential, String token) {
        return Result.trying(() -> {
            Objects.requireNonNull(userCredential, "userCredential should not be null");
            Objects.requireNonNull(token, "token should not be null");
            return Nothing.instance;
        })
        .mapLeft(ModelError::fromLocalException)
        .flatMap(current -> {
            // The token is sent as a single-entry map, so the request body has exactly one field,
            // named token.
            final Result<CGSNetworkError, CGSResponse<ProtocolSignResponse>> result = CGS.authCall(
                    CGSRequest.with(CGSEndpoint.with("cashdesk/protocol/sign"), Collections.singletonMap("token", token)),
                    userCredential.value,
                    ProtocolSignResponse.class
            );
            // As in queryProtocol, a missing body stays a successful none and only network errors
            // are mapped.
            return result.flatMap(resp -> Result.lift(resp.body)).mapLeft(ModelError::fromNetworkError);
        });
    }
}
