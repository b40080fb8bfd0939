/*
 * Sends coin order calls to the backend through CGS.authCall. Each call posts a body to a fixed
 * /customerFrontend/coins path with the credential's value and names the class the response body
 * is parsed into. Every method runs the same chain: it unwraps the body with safeGetBody and maps
 * network failures to ModelError, so callers get one error type. No state is kept between calls.
 */
package com.evdatro.android.crypto.domain.repo.impl;

import com.evdatro.android.crypto.domain.repo.PurchaseOrderPreviewRepo;
import com.evdatro.android.crypto.domain.repo.dto.ConfirmIdentifyRequest;
import com.evdatro.android.hundun.dto.crypto.ConfirmIdentifyResp;
import com.evdatro.android.hundun.dto.crypto.PlaceBuyOrderRequest;
import com.evdatro.android.hundun.dto.crypto.PlaceBuyOrderResp;
import com.evdatro.android.crypto.domain.repo.dto.PlaceSellOrderRsp;
import com.evdatro.android.crypto.domain.repo.dto.SalesOrder;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.HashMap;
import java.util.Map;

public class PurchaseOrderPreviewRepoImpl implements PurchaseOrderPreviewRepo {

    @Override
    public Result<ModelError, SalesOrder> getSalesOrder(UserCredential userCredential, String orderId) {
        // The order id travels as the single "id" entry of a string map. A null orderId is put
        // into the HashMap as it is.
        Map<String, String> request = new HashMap<>();
        request.put("id", orderId);
        // A null credential throws here instead of coming back as an error Result. Because flatMap
        // comes before mapLeft, failures from both the call and safeGetBody end up as ModelError.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/customerFrontend/coins/getSalesOrder"), request), userCredential.value, SalesOrder.class)
                .flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, PlaceBuyOrderResp> placeBuyOrder(UserCredential userCredential, PlaceBuyOrderRequest request) {
        // The request object itself is the body; no extra fields are added.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/customerFrontend/coins/placeBuyOrder"), request), userCredential.value, PlaceBuyOrderResp.class)
                .flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, PlaceSellOrderRsp> placeSellOrder(UserCredential userCredential, PlaceBuyOrderRequest request) {
        // Selling reuses the buy request type as its body, but posts to a separate path and
        // expects PlaceSellOrderRsp.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/customerFrontend/coins/placeSellOrder"), request), userCredential.value, PlaceSellOrderRsp.class)
                .flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, ConfirmIdentifyResp> confirmIdentify(UserCredential userCredential, ConfirmIdentifyRequest request) {
        // Like the buy and sell calls, this reads userCredential.value directly, so a null
        // credential throws before any request is sent.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/customerFrontend/coins/confirmIdentify"), request), userCredential.value, ConfirmIdentifyResp.class)
                .flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);
    }

}
