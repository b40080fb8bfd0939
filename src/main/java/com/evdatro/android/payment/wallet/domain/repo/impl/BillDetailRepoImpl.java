/*
 * Calls three authenticated bill endpoints: bill detail, trade detail and the activity list. Each
 * call uses the access key and token read from the given UserCredential at the time of the call.
 * Every method follows the same path: build the request body, make CGS.authCall with the expected
 * response class, then map network errors and body-read failures into ModelError. authCall returns
 * its Result directly, so each method returns only after the call has produced one.
 */
package com.evdatro.android.payment.wallet.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.payment.wallet.domain.repo.BillDetailRepo;
import com.evdatro.android.payment.wallet.domain.values.bill.BillActivitiesListReq;
import com.evdatro.android.payment.wallet.domain.values.bill.BillActivitiesListResp;
import com.evdatro.android.payment.wallet.domain.values.bill.BillDetailRequest;
import com.evdatro.android.payment.wallet.domain.values.bill.BillDetailResponse;
import com.evdatro.android.payment.wallet.domain.values.bill.BillTradeDetailRequest;
import com.evdatro.android.payment.wallet.domain.values.bill.BillTradeDetailResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.HashMap;
import java.util.Map;

public class BillDetailRepoImpl implements BillDetailRepo {
    private static final String TAG = "BillDetailRepoImpl";

    @Override
    public Result<ModelError, BillDetailResponse> queryBillDetailInfo(UserCredential user, BillDetailRequest billDetailCondition) {
        // The body is a new map holding only billId and type, so no other field of the request
        // value is sent; add keys here to send more.
        Map<String, Object> request = new HashMap<>();
        request.put("billId", billDetailCondition.billId);
        request.put("type", billDetailCondition.type);
        Result<CGSNetworkError, CGSResponse<BillDetailResponse>> result = CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/bill/detail"), request),
                Tuple2.with(CGSAccessKey.with(user.accessKey().value),
                        CGSAccessToken.with(user.accessToken().value)),
                BillDetailResponse.class);

        // Network errors map through fromNetworkError, and the body is read inside Result.trying,
        // so an exception from unsafeGet becomes a ModelError via fromLocalException.
        return result.mapLeft(ModelError::fromNetworkError)
                .flatMap(success -> Result.trying(() -> success.body.unsafeGet())
                        .mapLeft(ModelError::fromLocalException));

    }

    @Override
    public Result<ModelError, BillTradeDetailResponse> billTradeDetail(UserCredential user, BillTradeDetailRequest billDetailCondition) {
        // Only orderNo and role are copied into the body, in the same hand-built way as
        // queryBillDetailInfo.
        Map<String, Object> request = new HashMap<>();
        request.put("orderNo", billDetailCondition.orderNo);
        request.put("role", billDetailCondition.role);
        Result<CGSNetworkError, CGSResponse<BillTradeDetailResponse>> result = CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/bill/tradeDetail"), request),
                Tuple2.with(CGSAccessKey.with(user.accessKey().value),
                        CGSAccessToken.with(user.accessToken().value)),
                BillTradeDetailResponse.class);

        return result.mapLeft(ModelError::fromNetworkError)
                .flatMap(success -> Result.trying(() -> success.body.unsafeGet())
                        .mapLeft(ModelError::fromLocalException));

    }

    @Override
    public Result<ModelError, BillActivitiesListResp> billActivitiesList(UserCredential user, BillActivitiesListReq request) {
        // Here the request object itself is passed as the body instead of a hand-built map, so
        // what is sent depends on how CGS encodes that object.
        Result<CGSNetworkError, CGSResponse<BillActivitiesListResp>> result = CGS.authCall(CGSRequest.with(CGSEndpoint.with("/marketing/redpkg/list"), request),
                Tuple2.with(CGSAccessKey.with(user.accessKey().value),
                        CGSAccessToken.with(user.accessToken().value)),
                BillActivitiesListResp.class);

        return result.mapLeft(ModelError::fromNetworkError)
                .flatMap(success -> Result.trying(() -> success.body.unsafeGet())
                        .mapLeft(ModelError::fromLocalException));
    }
}
