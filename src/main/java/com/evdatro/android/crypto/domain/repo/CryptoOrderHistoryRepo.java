/*
 * Reads the user's crypto history pages, orders and withdrawals, with one shared filter type, plus
 * the coin list. The coin list can be fetched two ways: returned directly, or handed to callbacks.
 */
package com.evdatro.android.crypto.domain.repo;

import com.evdatro.android.hundun.dto.crypto.CoinList;
import com.evdatro.android.crypto.domain.value.history.CryptoOrderHistory;
import com.evdatro.android.crypto.domain.value.history.CryptoOrderHistoryFilter;
import com.evdatro.android.crypto.domain.value.history.CryptoWithdrawHistory;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Satan;

/** What CryptoOrderHistoryRepoImpl serves; the services reach it through ApplicationService. */
public interface CryptoOrderHistoryRepo {
    Result<ModelError, CryptoOrderHistory> queryOrderHistory(UserCredential credential, CryptoOrderHistoryFilter request);
    Result<ModelError, CryptoWithdrawHistory> queryWithdrawHistory(UserCredential credential, CryptoOrderHistoryFilter request);
    Result<ModelError, CoinList> queryCoinList(UserCredential credential);
    /**
     * Its Result carries Nothing, so the coin list itself reaches the caller only through
     * successCallback, and an error through errorCallback.
     */
    Result<ModelError, Nothing> asyncLoadCoinList(UserCredential userCredential, Satan<ModelError> errorCallback, Satan<CoinList> successCallback);
}

