/*
 * Reads the user's crypto wallet and its history over a Period, each with the user credential,
 * returning the response or a ModelError.
 */
package com.evdatro.android.crypto.domain.repo;

import com.evdatro.android.crypto.domain.repo.dto.WalletHistoryListRsp;
import com.evdatro.android.crypto.domain.value.CryptoWallet;
import com.evdatro.android.crypto.domain.value.Period;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

/** What WalletRepoImpl serves; the services reach it through ApplicationService. */
public interface WalletRepo {
    Result<ModelError, WalletHistoryListRsp> queryHistoryWallet(UserCredential credential, Period period);
    Result<ModelError, CryptoWallet> queryCryptoWallet(UserCredential credential);
}

