/*
 * Cash-out lookups for the signed-in user. cashOutGetProcessingOrder takes only the credential and
 * returns a CashOrderItemBean, and calculateCustomerFee returns the fee for the amount and
 * currency in a CashOutSetRequest.
 */
package com.evdatro.android.payment.wallet.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.payment.wallet.domain.values.cash.CashOutFeeBean;
import com.evdatro.android.payment.wallet.domain.values.cash.CashOutSetRequest;
import com.evdatro.android.payment.wallet.domain.values.cashorder.CashOrderItemBean;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface WalletWithdrawTypeRepo {
    Result<ModelError, CashOrderItemBean> cashOutGetProcessingOrder(UserCredential userCredential);

    Result<ModelError, CashOutFeeBean> calculateCustomerFee(UserCredential userCredential, CashOutSetRequest bean);

}
