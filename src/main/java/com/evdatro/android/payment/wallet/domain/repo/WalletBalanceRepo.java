/*
 * Wallet page data for the signed-in user. queryBalance returns one balance for each account type
 * named in the request, and queryTargetContent returns, for a target page, whether to show an
 * extra row and its text; both give a ModelError on failure.
 */
package com.evdatro.android.payment.wallet.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.payment.wallet.domain.values.balance.WalletBalanceBean;
import com.evdatro.android.payment.wallet.domain.values.balance.WalletBalanceRequest;
import com.evdatro.android.payment.wallet.domain.values.balance.WalletTargetContentBean;
import com.evdatro.android.payment.wallet.domain.values.balance.WalletTargetContentRequest;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface WalletBalanceRepo {
    Result<ModelError, WalletBalanceBean> queryBalance(UserCredential userCredential, WalletBalanceRequest request);

    Result<ModelError, WalletTargetContentBean> queryTargetContent(UserCredential userCredential, WalletTargetContentRequest request);

}
