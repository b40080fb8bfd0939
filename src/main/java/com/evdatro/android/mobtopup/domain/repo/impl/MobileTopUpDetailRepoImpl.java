/*
 * Loads the detail of one bill for an authenticated user. It posts a BillTradeDetailRequest to
 * personal/bill/tradeDetail and decodes the reply into BillDetailBean. Both arguments are checked
 * first, and if either is null a local ModelError is returned and no request is sent. Otherwise,
 * network errors and a missing body turn into network ModelErrors, so every failure in these steps
 * reaches the caller as the left side of the Result.
 */
package com.evdatro.android.mobtopup.domain.repo.impl;

import com.evdatro.android.mobtopup.domain.entity.detail.BillDetailBean;
import com.evdatro.android.mobtopup.domain.entity.detail.BillTradeDetailRequest;
import com.evdatro.android.mobtopup.domain.repo.MobileTopUpDetailRepo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.Objects;

public class MobileTopUpDetailRepoImpl implements MobileTopUpDetailRepo {

    @Override
    public Result<ModelError, BillDetailBean> billDetail(UserCredential userCredential, BillTradeDetailRequest bean) {
        // Result.trying turns the exception from requireNonNull into a left value, and mapLeft
        // converts it with fromLocalException. The following flatMap runs only when both arguments
        // are non-null.
        return Result.trying(() -> {
            Objects.requireNonNull(userCredential);
            Objects.requireNonNull(bean);
            return Nothing.instance;
        })
                .mapLeft(ModelError::fromLocalException)
                .flatMap(nothing -> {
                    // The request body is the caller's bean as passed in, with no fields added or
                    // changed.
                    CGSRequest<BillTradeDetailRequest> req = CGSRequest.with(CGSEndpoint.with("personal/bill/tradeDetail"), bean);
                    // The key and token are unwrapped from the credential's value fields and
                    // rewrapped as CGSAccessKey and CGSAccessToken, the types authCall takes.
                    Tuple2<CGSAccessKey, CGSAccessToken> credential = Tuple2.with(
                            CGSAccessKey.with(userCredential.accessKey().value),
                            CGSAccessToken.with(userCredential.accessToken().value)
                    );
                    // Reached only after the argument check passes. The result is either a
                    // CGSNetworkError or a typed response for BillDetailBean.
                    Result<CGSNetworkError, CGSResponse<BillDetailBean>> response = CGS.authCall(req, credential, BillDetailBean.class);
                    // The body is taken from the response once the call succeeds. Network errors
                    // and a missing body map to ModelError.
                    return response
                            .flatMap(CGSResponse::safeGetBody)
                            .mapLeft(ModelError::fromNetworkError);
                });
    }
}
