/*
 * Handles order preview actions: fetching a sales order, placing buy and sell orders, and
 * confirming identity. Each sends the current user credential from Session to the preview
 * repository. Unlike the order and deposit services, these methods write no start or finish log
 * lines and return the repository's result directly.
 */
package com.evdatro.android.crypto.domain.service;

import com.evdatro.android.crypto.domain.repo.dto.ConfirmIdentifyRequest;
import com.evdatro.android.hundun.dto.crypto.ConfirmIdentifyResp;
import com.evdatro.android.hundun.dto.crypto.PlaceBuyOrderRequest;
import com.evdatro.android.hundun.dto.crypto.PlaceBuyOrderResp;
import com.evdatro.android.crypto.domain.repo.dto.PlaceSellOrderRsp;
import com.evdatro.android.crypto.domain.repo.dto.SalesOrder;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface PurchaseOrderPreviewService extends SupportServiceComponent {
    default Result<ModelError, SalesOrder> getSalesOrder(String id){
        return Session.currentUserCredential()
                .flatMap(userCredential -> purchaseOrderPreviewRepo().getSalesOrder(userCredential,id));
    }

    default Result<ModelError, PlaceBuyOrderResp> placeBuyOrder(PlaceBuyOrderRequest placeBuyOrderRequest){
        return Session.currentUserCredential()
                .flatMap(userCredential -> purchaseOrderPreviewRepo().placeBuyOrder(userCredential,placeBuyOrderRequest));
    }

    /**
     * Selling reuses PlaceBuyOrderRequest as its request type but returns PlaceSellOrderRsp.
     */
    default Result<ModelError, PlaceSellOrderRsp> placeSellOrder(PlaceBuyOrderRequest placeBuyOrderRequest){
        return Session.currentUserCredential()
                .flatMap(userCredential -> purchaseOrderPreviewRepo().placeSellOrder(userCredential,placeBuyOrderRequest));
    }

    /**
     * The request type comes from this domain's repo dto package, while the response comes from
     * the hundun dto package.
     */
    default Result<ModelError, ConfirmIdentifyResp> confirmIdentify(ConfirmIdentifyRequest confirmIdentifyRequest){
        return Session.currentUserCredential()
                .flatMap(userCredential -> purchaseOrderPreviewRepo().confirmIdentify(userCredential,confirmIdentifyRequest));
    }



}
