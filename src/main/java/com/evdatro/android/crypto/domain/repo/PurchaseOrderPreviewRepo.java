/*
 * Reads a sales order by id and places orders: buying and selling both take a PlaceBuyOrderRequest
 * but return different responses. confirmIdentify sends a ConfirmIdentifyRequest and returns its
 * response. Each call needs the user's credential and returns a ModelError on failure.
 */
package com.evdatro.android.crypto.domain.repo;

import com.evdatro.android.crypto.domain.repo.dto.ConfirmIdentifyRequest;
import com.evdatro.android.hundun.dto.crypto.ConfirmIdentifyResp;
import com.evdatro.android.hundun.dto.crypto.PlaceBuyOrderRequest;
import com.evdatro.android.hundun.dto.crypto.PlaceBuyOrderResp;
import com.evdatro.android.crypto.domain.repo.dto.PlaceSellOrderRsp;
import com.evdatro.android.crypto.domain.repo.dto.SalesOrder;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

/** What PurchaseOrderPreviewRepoImpl serves; the services reach it through ApplicationService. */
public interface PurchaseOrderPreviewRepo {
    Result<ModelError, SalesOrder> getSalesOrder(UserCredential userCredential, String orderId);
    Result<ModelError, PlaceBuyOrderResp> placeBuyOrder(UserCredential userCredential, PlaceBuyOrderRequest request);
    /**
     * The sell call reuses the buy request type, so a change to PlaceBuyOrderRequest affects both
     * calls.
     */
    Result<ModelError, PlaceSellOrderRsp> placeSellOrder(UserCredential userCredential, PlaceBuyOrderRequest request);
    Result<ModelError, ConfirmIdentifyResp> confirmIdentify(UserCredential userCredential, ConfirmIdentifyRequest request);
}

