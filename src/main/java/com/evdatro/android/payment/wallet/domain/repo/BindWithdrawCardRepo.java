/*
 * Two calls for adding a withdrawal card. checkIbanValidate sends an IBAN and returns the check's
 * result, and bindWithdrawCard binds the card described in its request and returns the CardId of
 * the bound card.
 */
package com.evdatro.android.payment.wallet.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.payment.wallet.domain.values.card.BindWithdrawCardReq;
import com.evdatro.android.payment.wallet.domain.values.card.CardId;
import com.evdatro.android.payment.wallet.domain.values.card.IbanReq;
import com.evdatro.android.payment.wallet.domain.values.card.IbanResultResp;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface BindWithdrawCardRepo {
    Result<ModelError, IbanResultResp> checkIbanValidate(UserCredential userCredential, IbanReq ibanReq);

    Result<ModelError, CardId> bindWithdrawCard(UserCredential userCredential, BindWithdrawCardReq bindWithdrawCardReq);

}
