/*
 * Queries the cashdesk for the outcome of a trade or a payment. Both methods follow the same path.
 * Null arguments become a local ModelError before anything is sent. After that, the caller's
 * request object is passed whole as the body of an authenticated call, and the reply body is
 * deserialized into TradeResult or PaymentResult. A failed call or a reply without a body becomes
 * a network ModelError.
 */
package com.evdatro.android.paycode.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.paycode.domain.repo.PayCodeResultRemoteRepo;
import com.evdatro.android.paycode.domain.value.req.PayCodeResultReq;
import com.evdatro.android.paycode.domain.value.req.PayResultReq;
import com.evdatro.android.paycode.domain.value.resp.PaymentResult;
import com.evdatro.android.paycode.domain.value.resp.TradeResult;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public class PayCodeResultRemoteRepoImpl implements PayCodeResultRemoteRepo {
    @Override
    public Result<ModelError, TradeResult> queryTradeResult(UserCredential credential, PayCodeResultReq payCodeReq
    ) {
        return Result.trying(() -> {
            Objects.requireNonNull(credential, "UserCredential should not be null!");
            Objects.requireNonNull(payCodeReq, "PayMethodReq should not be null!");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(__ -> {
            // The reply body is parsed into TradeResult, and safeGetBody rejects a reply that has
            // none.
            CGSRequest<PayCodeResultReq> request = CGSRequest.with(CGSEndpoint.with("cashdesk/trade/result"), payCodeReq);
            Result<CGSNetworkError, CGSResponse<TradeResult>> result = CGS.authCall(request, credential.value, TradeResult.class);
            // mapping left network error here
            return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
        });
    }

    @Override
    public Result<ModelError, PaymentResult> queryPayResult(UserCredential credential, PayResultReq payResultReq
    ) {
        return Result.trying(() -> {
            Objects.requireNonNull(credential, "UserCredential should not be null!");
            Objects.requireNonNull(payResultReq, "PayResultReq should not be null!");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(__ -> {
            // payResultReq is used whole as the body, so any field added to it is sent to the
            // server too.
            CGSRequest<PayResultReq> request = CGSRequest.with(CGSEndpoint.with("cashdesk/queryPayResult"), payResultReq);
            Result<CGSNetworkError, CGSResponse<PaymentResult>> result = CGS.authCall(request, credential.value, PaymentResult.class);
            // mapping left network error here
            return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
        });
    }
}
