/*
 * Both operations first resolve the current user credential from Session and pass it to
 * bankCardListRemoteRepo() only if that succeeds. A failed credential lookup short-circuits the
 * flatMap, so the repository is not called and that failure is returned instead.
 */
package com.evdatro.android.withdraw.domain.service.banklist;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.withdraw.domain.service.ServiceComponentSupport;
import com.evdatro.android.withdraw.domain.value.BankCardData;
import com.evdatro.android.withdraw.domain.value.CardId;

import java.util.List;

public interface BankCardListService extends ServiceComponentSupport {

    default Result<ModelError, List<BankCardData>> queryBankCardList() {
        return Session.currentUserCredential().flatMap(uc -> bankCardListRemoteRepo().queryBankCardList(uc));
    }

    default Result<ModelError, Boolean> removeHistoryBankCard(CardId cardId) {
        return Session.currentUserCredential().flatMap(uc -> bankCardListRemoteRepo().removeHistoryBankCard(uc, cardId));
    }

}
