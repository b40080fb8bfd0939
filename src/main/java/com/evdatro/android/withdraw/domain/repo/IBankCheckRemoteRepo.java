/*
 * Declares the remote calls made around a bank transfer: initial data for a currency code, the fee
 * on an order amount, and a check of a holder name against an IBAN that yields bank details. Each
 * returns a Result with the data or a ModelError.
 */
package com.evdatro.android.withdraw.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.withdraw.domain.repo.resp.CalculateFeeResp;
import com.evdatro.android.withdraw.domain.value.AccountHolderName;
import com.evdatro.android.withdraw.domain.value.BankInfoBean;
import com.evdatro.android.withdraw.domain.value.IBAN;
import com.evdatro.android.withdraw.domain.value.Money;
import com.evdatro.android.withdraw.domain.value.TransferInitData;

public interface IBankCheckRemoteRepo {

    Result<ModelError, TransferInitData> transferInit(UserCredential token, String currencyCode);

    Result<ModelError, CalculateFeeResp> calculateFee(UserCredential token, Money orderAmount);

    Result<ModelError, BankInfoBean> check(UserCredential token, AccountHolderName name, IBAN iban);
}
