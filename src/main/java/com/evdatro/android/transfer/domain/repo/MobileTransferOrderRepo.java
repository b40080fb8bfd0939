/*
 * Remote port for one mobile transfer order, addressed in each call by the user's credential and a
 * QueryMobileTransferOrderRequest, so one request built for an order serves the detail query,
 * receiving and polling alike.
 */
package com.evdatro.android.transfer.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.transfer.domain.entity.mobile.MobileTransferOrderDetail;
import com.evdatro.android.transfer.domain.entity.mobile.MobileTransferOrderStatus;
import com.evdatro.android.transfer.domain.entity.mobile.QueryMobileTransferOrderRequest;
import com.evdatro.android.unbreakable.Result;

public interface MobileTransferOrderRepo {

    Result<ModelError, MobileTransferOrderDetail> queryOrderDetail(UserCredential userCredential, QueryMobileTransferOrderRequest queryMobileTransferOrderRequest);

    Result<ModelError, MobileTransferOrderStatus> receiveTransfer(UserCredential userCredential, QueryMobileTransferOrderRequest queryMobileTransferOrderRequest);

    /**
     * Returns the same MobileTransferOrderStatus type as receiveTransfer, so one status handler
     * can serve the answer to receiving and every later poll.
     */
    Result<ModelError, MobileTransferOrderStatus> pollingOrderStatus(UserCredential userCredential, QueryMobileTransferOrderRequest queryMobileTransferOrderRequest);
}
