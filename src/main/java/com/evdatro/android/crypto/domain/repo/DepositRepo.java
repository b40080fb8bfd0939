/*
 * Deposit reads for one user: the networks an asset can be deposited on, the wallet for one
 * network, a filtered page of deposit history, and one deposit order by id. Each takes the
 * credential and returns its value or a ModelError. The history shares CryptoOrderHistoryFilter
 * with the order, withdrawal and transfer histories.
 */
package com.evdatro.android.crypto.domain.repo;

import com.evdatro.android.crypto.domain.value.deposit.DepositHistory;
import com.evdatro.android.crypto.domain.value.deposit.DepositNetworkResult;
import com.evdatro.android.crypto.domain.value.deposit.DepositOrder;
import com.evdatro.android.crypto.domain.value.deposit.DepositWallet;
import com.evdatro.android.crypto.domain.value.history.CryptoOrderHistoryFilter;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

/** What DepositRepoImpl serves; the services reach it through ApplicationService. */
public interface DepositRepo {
    Result<ModelError, DepositNetworkResult> queryDepositNetworks(UserCredential userCredential, String assetCode);
    Result<ModelError, DepositWallet> queryDepositWallet(UserCredential userCredential, String network);
    Result<ModelError, DepositHistory> queryDepositHistory(UserCredential userCredential, CryptoOrderHistoryFilter filter);
    Result<ModelError, DepositOrder> queryDepositOrderDetail(UserCredential userCredential, String id);
}

