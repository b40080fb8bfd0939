/*
 * Withdrawal card binding for the signed-in user. checkIbanValidate passes an IbanReq to the
 * repository and returns an IbanResultResp, while bindWithdrawCard returns the new CardId. Both
 * fetch the current credential from Session first and pass it with the request to
 * bindWithdrawCardRepo(), and a session error skips the repository call.
 */
package com.evdatro.android.payment.wallet.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.payment.wallet.domain.values.card.BindWithdrawCardReq;
import com.evdatro.android.payment.wallet.domain.values.card.CardId;
import com.evdatro.android.payment.wallet.domain.values.card.IbanReq;
import com.evdatro.android.payment.wallet.domain.values.card.IbanResultResp;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface BindWithdrawCardService extends SupportServiceComponent {
    default Result<ModelError, IbanResultResp> checkIbanValidate(IbanReq ibanReq) {
        return Session.currentUserCredential().flatMap(userCredential -> bindWithdrawCardRepo().checkIbanValidate(userCredential, ibanReq));
    }
    default Result<ModelError, CardId> bindWithdrawCard(BindWithdrawCardReq bindWithdrawCardReq){
        return Session.currentUserCredential().flatMap(userCredential -> bindWithdrawCardRepo().bindWithdrawCard(userCredential, bindWithdrawCardReq));
    }
}
