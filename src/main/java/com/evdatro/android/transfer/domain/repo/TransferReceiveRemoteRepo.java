/*
 * Remote port for the payee side of a transfer, keyed by outTradeNo: transferReceipt also passes a
 * notify string, transferReject its own outRejectNo, and transferQuery nothing more; all three
 * answer with a PayTransferReceiveResultBean or a ModelError.
 */
package com.evdatro.android.transfer.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.transfer.domain.entity.transfer.PayTransferReceiveRequest;
import com.evdatro.android.transfer.domain.entity.transfer.PayTransferReceiveResultBean;
import com.evdatro.android.unbreakable.Result;

public interface TransferReceiveRemoteRepo {

    Result<ModelError, PayTransferReceiveResultBean> transferReceipt(UserCredential userCredential, PayTransferReceiveRequest transferReceiveRequest, String outTradeNo, String notify);

    Result<ModelError, PayTransferReceiveResultBean> transferQuery(UserCredential userCredential, String outTradeNo);

    Result<ModelError, PayTransferReceiveResultBean> transferReject(UserCredential userCredential, PayTransferReceiveRequest transferReceiveRequest, String outTradeNo, String outRejectNo);
}
