/*
 * Bank card operations for the signed-in user: listing cards, unbinding, an advance unbind step,
 * password checking and fetching a salt. Each method first obtains the credential from Session and
 * only then calls the backend. A session error ends the chain before any further call. All methods
 * except getSalt go through bankCardListRepo(), and getSalt calls CGS directly.
 */
package com.evdatro.android.payment.wallet.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.payment.wallet.domain.values.card.BankCardListReq;
import com.evdatro.android.payment.wallet.domain.values.card.BankCardListResponse;
import com.evdatro.android.payment.wallet.domain.values.card.CardId;
import com.evdatro.android.payment.wallet.domain.values.card.CheckPwdReq;
import com.evdatro.android.payment.wallet.domain.values.card.UnBindCardAdvanceResp;
import com.evdatro.android.payment.wallet.domain.values.card.UnbindCardResponse;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

public interface BankCardListService extends SupportServiceComponent {

    default Result<ModelError, BankCardListResponse> queryBankCardList(BankCardListReq bankCardListReq) {
        return Session.currentUserCredential().flatMap(userCredential -> bankCardListRepo().queryBankCardList(userCredential, bankCardListReq));
    }

    default Result<ModelError, UnbindCardResponse> unbindCard(CardId cardId) {
        return Session.currentUserCredential().flatMap(userCredential -> bankCardListRepo().unbindCard(userCredential, cardId));
    }

    /**
     * The code and card ID strings are passed through unchanged with the credential.
     */
    default Result<ModelError, UnBindCardAdvanceResp> unbindCardAdvance(String code,String cardID) {
        return Session.currentUserCredential().flatMap(userCredential -> bankCardListRepo().unbindCardAdvance(userCredential, code,cardID));
    }

    /**
     * Calls CGS.authGetSalt with the credential's raw value and converts a network failure into a
     * ModelError with fromNetworkError. It then takes the response body, turning an absent body
     * into null before passing it to Result.lift.
     */
    default Result<ModelError, CGSSalt> getSalt() {
        return Session.currentUserCredential().flatMap(
                userCredential -> CGS.authGetSalt(userCredential.value)
                        .mapLeft(ModelError::fromNetworkError)
                        .flatMap(response -> Result.lift(response.body.getOrElse(() -> null)))
        );
    }

    default Result<ModelError, Nothing> checkPwdValidate(CheckPwdReq checkPwdReq) {
        return Session.currentUserCredential().flatMap(userCredential -> bankCardListRepo().checkPassword(userCredential, checkPwdReq));
    }
}
