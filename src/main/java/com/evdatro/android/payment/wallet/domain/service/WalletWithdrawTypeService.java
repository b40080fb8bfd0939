/*
 * Cash-out support for the signed-in user through walletWithdrawTypeRepo(): fetching a processing
 * order and computing a customer fee. Both resolve the credential from Session first and skip the
 * repository if that fails.
 */
package com.evdatro.android.payment.wallet.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.payment.wallet.domain.values.cash.CashOutFeeBean;
import com.evdatro.android.payment.wallet.domain.values.cash.CashOutSetRequest;
import com.evdatro.android.payment.wallet.domain.values.cashorder.CashOrderItemBean;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface WalletWithdrawTypeService extends SupportServiceComponent {
    /**
     * Takes no arguments; the credential alone is sent to obtain the CashOrderItemBean.
     */
    default Result<ModelError, CashOrderItemBean> cashOutGetProcessingOrder() {
        return Session.currentUserCredential().flatMap(userCredential ->
                walletWithdrawTypeRepo().cashOutGetProcessingOrder(userCredential));
    }
    /**
     * The CashOutSetRequest is passed unchanged alongside the credential to obtain a
     * CashOutFeeBean.
     */
    default Result<ModelError, CashOutFeeBean> calculateCustomerFee(CashOutSetRequest cashOutSetRequest){
        return Session.currentUserCredential().flatMap(userCredential ->
                walletWithdrawTypeRepo().calculateCustomerFee(userCredential, cashOutSetRequest));
    }
}
