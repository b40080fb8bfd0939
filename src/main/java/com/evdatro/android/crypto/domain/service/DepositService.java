/*
 * Fetches deposit data for the signed-in user through one deposit repository, from networks and
 * wallets to order details and history. Each method logs a start message, reads the credential
 * from Session, and calls the repository from getDepositRepo with it and the argument. It then
 * logs the finish message with the result and returns that result.
 */
package com.evdatro.android.crypto.domain.service;

import com.evdatro.android.crypto.domain.value.deposit.DepositHistory;
import com.evdatro.android.crypto.domain.value.deposit.DepositNetworkResult;
import com.evdatro.android.crypto.domain.value.deposit.DepositOrder;
import com.evdatro.android.crypto.domain.value.deposit.DepositWallet;
import com.evdatro.android.crypto.domain.value.history.CryptoOrderHistoryFilter;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface DepositService extends SupportServiceComponent {

    /**
     * Each call reads the credential afresh from Session rather than keeping it. The repository is
     * the lazily created instance held by ApplicationService.
     */
    default Result<ModelError, DepositNetworkResult> queryDepositNetworks(String assetCode) {
        return logService().logM_("start queryDepositNetworks...")
                .flatMap(nothing -> Session.currentUserCredential()
                        .flatMap(userCredential -> getDepositRepo().queryDepositNetworks(userCredential, assetCode)))
                .flatMap(my -> logService().logM("finish queryDepositNetworks...", my));
    }

    default Result<ModelError, DepositWallet> queryDepositWallet(String network) {
        return logService().logM_("start queryDepositWallet...")
                .flatMap(nothing -> Session.currentUserCredential()
                        .flatMap(userCredential -> getDepositRepo().queryDepositWallet(userCredential, network)))
                .flatMap(my -> logService().logM("finish queryDepositWallet...", my));
    }

    default Result<ModelError, DepositOrder> queryDepositOrderDetail(String orderId) {
        return logService().logM_("start queryDepositOrderDetail...")
                .flatMap(nothing -> Session.currentUserCredential()
                        .flatMap(userCredential -> getDepositRepo().queryDepositOrderDetail(userCredential, orderId)))
                .flatMap(my -> logService().logM("finish queryDepositOrderDetail...", my));
    }

    /**
     * Takes the same CryptoOrderHistoryFilter type used for order and withdrawal history in
     * CryptoOrderService.
     */
    default Result<ModelError, DepositHistory> queryDepositHistory(CryptoOrderHistoryFilter filterRequest) {
        return logService().logM_("start queryDepositHistory...")
                .flatMap(nothing -> Session.currentUserCredential()
                        .flatMap(userCredential -> getDepositRepo().queryDepositHistory(userCredential, filterRequest)))
                .flatMap(my -> logService().logM("finish queryDepositHistory...", my));
    }
}
