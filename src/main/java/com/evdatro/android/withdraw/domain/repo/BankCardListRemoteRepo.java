/*
 * Contract for loading the bank cards of the user behind a credential and for removing a stored
 * card by its id. Each call returns either a ModelError or its result.
 */
package com.evdatro.android.withdraw.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.withdraw.domain.value.BankCardData;
import com.evdatro.android.withdraw.domain.value.CardId;

import java.util.List;

public interface BankCardListRemoteRepo {
    Result<ModelError, List<BankCardData>> queryBankCardList(UserCredential userCredential);

    Result<ModelError, Boolean> removeHistoryBankCard(UserCredential userCredential, CardId cardId);
}
