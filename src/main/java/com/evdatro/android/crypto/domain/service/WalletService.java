/*
 * Gives wallet queries for the signed-in user: historical wallet data for a Period, the current
 * crypto wallet, and the coin list. The coin list comes from the order-history repository, not the
 * wallet repository. Each query first resolves the session credential and returns its error
 * unchanged when there is none.
 */
package com.evdatro.android.crypto.domain.service;

import com.evdatro.android.crypto.domain.repo.dto.WalletHistoryListRsp;
import com.evdatro.android.crypto.domain.value.CryptoWallet;
import com.evdatro.android.crypto.domain.value.Period;
import com.evdatro.android.hundun.dto.crypto.CoinList;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface WalletService extends SupportServiceComponent {
    default Result<ModelError, WalletHistoryListRsp> queryHistoryWallet(Period period) {
        return Session.currentUserCredential().flatMap(userCredential -> walletRepo().queryHistoryWallet(userCredential, period));
    }

    default Result<ModelError, CryptoWallet> queryCryptoWallet() {
        return Session.currentUserCredential().flatMap(userCredential -> walletRepo().queryCryptoWallet(userCredential));
    }

    default Result<ModelError, CoinList> coinList() {
        return Session.currentUserCredential().flatMap(userCredential -> getOrderHistoryRepo().queryCoinList(userCredential));
    }
}
