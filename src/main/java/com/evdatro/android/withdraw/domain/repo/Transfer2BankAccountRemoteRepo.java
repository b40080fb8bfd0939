/*
 * Declares the remote call that submits a transfer to a bank account with both the ordered and the
 * received amount, returning the submission data or a ModelError.
 */
package com.evdatro.android.withdraw.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.withdraw.domain.value.AccountId;
import com.evdatro.android.withdraw.domain.value.Money;
import com.evdatro.android.withdraw.domain.value.TransferSubmitData;

public interface Transfer2BankAccountRemoteRepo {

    Result<ModelError, TransferSubmitData> transfer2BankAccount(UserCredential token, AccountId accountId, Money orderAmount, Money receiveAmount);
}
