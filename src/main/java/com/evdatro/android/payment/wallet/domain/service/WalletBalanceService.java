/*
 * Balance reads for the signed-in user. queryBalance returns a WalletBalanceBean and
 * queryTargetContent returns a WalletTargetContentBean. Both take the credential from Session and
 * pass it with the request to walletBalanceRepo(), and a session error is returned without calling
 * the repository.
 */
package com.evdatro.android.payment.wallet.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.payment.wallet.domain.values.balance.WalletBalanceBean;
import com.evdatro.android.payment.wallet.domain.values.balance.WalletBalanceRequest;
import com.evdatro.android.payment.wallet.domain.values.balance.WalletTargetContentBean;
import com.evdatro.android.payment.wallet.domain.values.balance.WalletTargetContentRequest;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface WalletBalanceService extends SupportServiceComponent {
    default Result<ModelError, WalletBalanceBean> queryBalance(WalletBalanceRequest walletBalanceRequest) {
        return Session.currentUserCredential().flatMap(userCredential -> walletBalanceRepo().queryBalance(userCredential, walletBalanceRequest));
    }
    /**
     * The parameter is named walletBalanceRequest, but its type is WalletTargetContentRequest; it
     * is passed to queryTargetContent as given.
     */
    default Result<ModelError, WalletTargetContentBean>queryTargetContent(WalletTargetContentRequest walletBalanceRequest){
        return Session.currentUserCredential().flatMap(userCredential -> walletBalanceRepo().queryTargetContent(userCredential, walletBalanceRequest));
    }
}
