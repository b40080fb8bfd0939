/*
 * Declares the wallet's bank-card operations: listing cards, unbinding one directly or through a
 * token-and-ticket step, and checking a password. Each is authorized by the user's credential and
 * returns a ModelError on failure.
 */
package com.evdatro.android.payment.wallet.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.payment.wallet.domain.values.card.BankCardListReq;
import com.evdatro.android.payment.wallet.domain.values.card.BankCardListResponse;
import com.evdatro.android.payment.wallet.domain.values.card.CardId;
import com.evdatro.android.payment.wallet.domain.values.card.CheckPwdReq;
import com.evdatro.android.payment.wallet.domain.values.card.UnBindCardAdvanceResp;
import com.evdatro.android.payment.wallet.domain.values.card.UnbindCardResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

public interface BankCardListRepo {
    Result<ModelError, BankCardListResponse> queryBankCardList(UserCredential userCredential, BankCardListReq bankCardListReq);

    Result<ModelError, UnbindCardResponse> unbindCard(UserCredential credential, CardId cardId);

    Result<ModelError, UnBindCardAdvanceResp> unbindCardAdvance(UserCredential userCredential, String unbindToken, String identifyTicket);

    /**
     * Success carries only Nothing, so callers learn just whether the call succeeded.
     */
    Result<ModelError, Nothing> checkPassword(UserCredential userCredential, CheckPwdReq checkPwdReq);
}
