/*
 * Covers a transfer to a mobile number from preparation through confirmation, plus its detail and
 * history. prepareTransfer takes the recipient's mobile, applyTransfer submits the parameters, and
 * confirmTransfer takes an identifyTicket. History pages use the shared CryptoOrderHistoryFilter,
 * and getRecentContact lists recent recipients for a scenes value.
 */
package com.evdatro.android.crypto.domain.repo;

import com.evdatro.android.crypto.domain.value.history.CryptoOrderHistoryFilter;
import com.evdatro.android.crypto.domain.value.transfer.RecentContacts;
import com.evdatro.android.crypto.domain.value.transfer.TransferApplyParam;
import com.evdatro.android.crypto.domain.value.transfer.TransferApplyResult;
import com.evdatro.android.crypto.domain.value.transfer.TransferHistoryList;
import com.evdatro.android.crypto.domain.value.transfer.TransferOrderInfo;
import com.evdatro.android.crypto.domain.value.transfer.TransferPrepareResult;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

/** What CryptoTransferRepoImpl serves; the services reach it through ApplicationService. */
public interface CryptoTransferRepo {
    Result<ModelError, TransferPrepareResult> prepareTransfer(UserCredential userCredential, String mobile);
    Result<ModelError, TransferApplyResult> applyTransfer(UserCredential userCredential, TransferApplyParam applyParam);
    /**
     * Takes only a ticket rather than the apply parameters, and returns the same TransferOrderInfo
     * that queryTransferDetail returns by order id.
     */
    Result<ModelError, TransferOrderInfo> confirmTransfer(UserCredential userCredential, String identifyTicket);
    Result<ModelError, TransferOrderInfo> queryTransferDetail(UserCredential userCredential, String orderId);
    Result<ModelError, TransferHistoryList> queryTransferHistory(UserCredential userCredential, CryptoOrderHistoryFilter filter);
    Result<ModelError, RecentContacts> getRecentContact(UserCredential userCredential, String scenes);
}

