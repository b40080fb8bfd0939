/*
 * Forwards order queries, receive actions and status polls to mobileTransferOrderRepo, each under
 * the current user's credential. Each method first asks the session for that credential, and a
 * missing credential short-circuits with its error before any repo call.
 */
package com.evdatro.android.transfer.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.transfer.domain.entity.mobile.MobileTransferOrderDetail;
import com.evdatro.android.transfer.domain.entity.mobile.MobileTransferOrderStatus;
import com.evdatro.android.transfer.domain.entity.mobile.QueryMobileTransferOrderRequest;
import com.evdatro.android.unbreakable.Result;

public interface MobileTransferOrderDetailService extends ServiceComponentSupport {

    default Result<ModelError, MobileTransferOrderDetail> queryOrderDetail(
            QueryMobileTransferOrderRequest query) {
        return Session.currentUserCredential().flatMap(userCredential -> {
            return mobileTransferOrderRepo().queryOrderDetail(userCredential, query);
        });
    }

    /**
     * Sends the same request type as queryOrderDetail but returns only the resulting order status.
     */
    default Result<ModelError, MobileTransferOrderStatus> receiveTransfer(QueryMobileTransferOrderRequest request) {
        return Session.currentUserCredential().flatMap(userCredential -> {
            return mobileTransferOrderRepo().receiveTransfer(userCredential, request);
        });
    }

    /**
     * Makes one status request per call through the repo's pollingOrderStatus; repeating the call
     * on an interval is left to the caller.
     */
    default Result<ModelError, MobileTransferOrderStatus> pollingStatus(QueryMobileTransferOrderRequest request) {
        return Session.currentUserCredential().flatMap(userCredential -> {
            return mobileTransferOrderRepo().pollingOrderStatus(userCredential, request);
        });
    }
}
