/*
 * Loads the detail of one transfer for the signed-in user after a local argument check. The check,
 * the Session credential lookup and transferHistoryRepo() are chained so that the first failure
 * ends the chain.
 */
package com.evdatro.android.withdraw.domain.service.progress;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.withdraw.domain.service.ServiceComponentSupport;
import com.evdatro.android.withdraw.domain.value.PaymentOrderNo;
import com.evdatro.android.withdraw.domain.value.Token;
import com.evdatro.android.withdraw.domain.value.TransferProgressData;

public interface TransferProgressService extends ServiceComponentSupport {

    default Result<ModelError, TransferProgressData> queryTransactionDetail(PaymentOrderNo paymentOrderNo, Token token) {
        // A null paymentOrderNo throws inside Result.trying and is converted by
        // ModelError::fromLocalException, so the caller gets an error result and neither Session
        // nor the repository is reached; token is not checked here.
        return Result.trying(() -> {
                    if (paymentOrderNo == null) {
                        throw new NullPointerException("paymentOrderNo should not be null");
                    }
                    return Nothing.instance;
                })
                .mapLeft(ModelError::fromLocalException)
                .flatMap(none -> Session.currentUserCredential().flatMap(uc -> transferHistoryRepo().queryTransactionDetail(uc, paymentOrderNo, token)));
    }
}
