/*
 * Declares the calls that set up a cash-out before it is sent: the balance for a currency and its
 * account types, the payment methods, then the fee and the submit, each returning its bean or a
 * ModelError.
 */
package com.evdatro.android.eatm.domain.repo;

import com.evdatro.android.eatm.domain.entity.CashOutFeeBean;
import com.evdatro.android.eatm.domain.entity.CashOutSubmitBean;
import com.evdatro.android.eatm.domain.entity.PayMethodBean;
import com.evdatro.android.eatm.domain.entity.WalletBalanceBean;
import com.evdatro.android.eatm.domain.entity.request.BalanceRequest;
import com.evdatro.android.eatm.domain.entity.request.CashOutSetRequest;
import com.evdatro.android.eatm.domain.entity.request.PayMethodRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface CashOutSetRepo {

    Result<ModelError, WalletBalanceBean> queryBalance(BalanceRequest request, UserCredential userCredential);

    Result<ModelError, PayMethodBean> loadPaymentMethod(PayMethodRequest request, UserCredential userCredential);

    /**
     * The fee and the submit take the same CashOutSetRequest type, so an amount whose fee was
     * computed can be passed unchanged to cashOutSubmit.
     */
    Result<ModelError, CashOutFeeBean> caculateCashOutFee(CashOutSetRequest request, UserCredential userCredential);

    Result<ModelError, CashOutSubmitBean> cashOutSubmit(CashOutSetRequest request, UserCredential userCredential);
}
