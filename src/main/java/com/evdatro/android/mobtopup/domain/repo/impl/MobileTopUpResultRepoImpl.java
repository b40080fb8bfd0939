/*
 * Fetches the details of a top-up order through one authenticated CGS call and returns either the
 * response body or a ModelError. The null check runs first inside Result.trying, and only a
 * passing check reaches the network call.
 */
package com.evdatro.android.mobtopup.domain.repo.impl;

import com.evdatro.android.mobtopup.domain.entity.result.MobileTopUpOrderDetailRequest;
import com.evdatro.android.mobtopup.domain.entity.result.MobileTopUpOrderResultBean;
import com.evdatro.android.mobtopup.domain.repo.MobileTopUpResultRepo;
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

public class MobileTopUpResultRepoImpl implements MobileTopUpResultRepo {
    /**
     * Only the credential is guarded. The request goes straight into CGSRequest.with and is sent
     * to the order-detail endpoint.
     */
    @Override
    public Result<ModelError, MobileTopUpOrderResultBean> queryOrderDetail(UserCredential credential, MobileTopUpOrderDetailRequest request) {
        return Result.trying(() -> {
            // A null credential throws here, Result.trying catches it, and fromLocalException
            // turns it into a left ModelError, so no call is made.
            Objects.requireNonNull(credential);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(nothing -> {
            CGSRequest<MobileTopUpOrderDetailRequest> cgsRequest = CGSRequest.with(CGSEndpoint.with("/lifecenter/queryOrderDetail"), request);
            // The access key and token are re-wrapped as CGS values and paired, because authCall
            // takes them together.
            Tuple2<CGSAccessKey, CGSAccessToken> tuple2 = Tuple2.with(CGSAccessKey.with(credential.accessKey().value), CGSAccessToken.with(credential.accessToken().value));
            Result<CGSNetworkError, CGSResponse<MobileTopUpOrderResultBean>> result = CGS.authCall(cgsRequest, tuple2, MobileTopUpOrderResultBean.class);
            // A successful call yields the response body; a network failure or a missing body
            // becomes a ModelError.
            return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
        });
    }
}
