/*
 * Exposes transfer operations as default methods that each fetch the current user's credential
 * from Session and pass it, with the caller's argument, to the repository from getTransferRepo.
 * Every step is chained with Result.flatMap, so the repository is only called from inside the
 * continuation of the credential lookup. Apply, confirm, detail and history calls start with a
 * logM_ entry before the lookup and end with a logM entry after the repository returns. Prepare
 * and recent-contact calls skip logging.
 */
package com.evdatro.android.crypto.domain.service;

import com.evdatro.android.crypto.domain.value.history.CryptoOrderHistoryFilter;
import com.evdatro.android.crypto.domain.value.transfer.RecentContacts;
import com.evdatro.android.crypto.domain.value.transfer.TransferApplyParam;
import com.evdatro.android.crypto.domain.value.transfer.TransferApplyResult;
import com.evdatro.android.crypto.domain.value.transfer.TransferHistoryList;
import com.evdatro.android.crypto.domain.value.transfer.TransferOrderInfo;
import com.evdatro.android.crypto.domain.value.transfer.TransferPrepareResult;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface TransferService extends SupportServiceComponent {

    /**
     * Unlogged: the credential Result is flat-mapped directly into the repository call with the
     * given mobile string.
     */
    default Result<ModelError, TransferPrepareResult> prepareTransfer(String mobile) {
        return Session.currentUserCredential().flatMap(user -> getTransferRepo().prepareTransfer(user, mobile));
    }

    /**
     * The start log is the outermost step, so the lookup and repository call run inside its
     * flatMap. The Result returned by the closing logM is what the caller receives.
     */
    default Result<ModelError, TransferApplyResult> applyTransfer(TransferApplyParam applyParam) {
        return logService().logM_("start applyTransfer").flatMap(v -> {
            return Session.currentUserCredential()
                    .flatMap(user -> getTransferRepo().applyTransfer(user, applyParam))
                    .flatMap(result -> logService().logM("finish applyTransfer", result));
        });
    }

    default Result<ModelError, TransferOrderInfo> confirmTransfer(String ticket) {
        return logService().logM_("start confirmTransfer").flatMap(v -> {
            return Session.currentUserCredential()
                    .flatMap(user -> getTransferRepo().confirmTransfer(user, ticket))
                    .flatMap(result -> logService().logM("finish confirmTransfer", result));
        });
    }

    /**
     * Same start-log, lookup, repository, finish-log sequence as applyTransfer, keyed by the order
     * id.
     */
    default Result<ModelError, TransferOrderInfo> queryTransferDetail(String orderId) {
        return logService().logM_("start queryTransferDetail").flatMap(v -> {
            return Session.currentUserCredential()
                    .flatMap(user -> getTransferRepo().queryTransferDetail(user, orderId))
                    .flatMap(result -> logService().logM("finish queryTransferDetail", result));
        });
    }

    default Result<ModelError, TransferHistoryList> queryTransferHistory(CryptoOrderHistoryFilter filter) {
        return logService().logM_("start queryTransferHistory").flatMap(v -> {
            return Session.currentUserCredential().flatMap(user -> getTransferRepo().queryTransferHistory(user, filter))
                    .flatMap(result -> logService().logM("finish queryTransferHistory", result));
        });
    }

    /**
     * Like prepareTransfer, this is not logged; scenes is forwarded unchanged.
     */
    default Result<ModelError, RecentContacts> getRecentContact(String scenes) {
        return Session.currentUserCredential()
                .flatMap(user -> getTransferRepo().getRecentContact(user, scenes));
    }

}
