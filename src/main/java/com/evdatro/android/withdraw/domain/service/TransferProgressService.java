/*
 * Looks up the detail of one transfer. A null order number is rejected locally as a ModelError
 * before the session or repository is touched; otherwise the credential and both arguments go to
 * the transfer history repository.
 */
package com.evdatro.android.withdraw.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.withdraw.domain.value.PaymentOrderNo;
import com.evdatro.android.withdraw.domain.value.Token;
import com.evdatro.android.withdraw.domain.value.TransferProgressData;

import java.util.Objects;

/**
 * transfer progress query service
 *
 */
public interface TransferProgressService extends ServiceComponentSupport {

    /**
     * @param paymentOrderNo withdraw orderId
     * @param token          submit amount tokenId
     * @return transfer detail data
     */
    default Result<ModelError, TransferProgressData> queryTransactionDetail(PaymentOrderNo paymentOrderNo, Token token) {
        // Result.trying turns the null check's exception into a failed Result, and mapLeft
        // converts it with ModelError::fromLocalException, so callers get an error value instead
        // of a throw.
        return Result.trying(() -> {
            // Only paymentOrderNo is checked; token is passed through as given, possibly null.
            Objects.requireNonNull(paymentOrderNo, "paymentOrderNo should not be null");
            // The value itself is ignored by the next step, which only needs the check to have
            // passed.
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(__ ->
                Session.currentUserCredential().flatMap(cre ->
                        transferHistoryRepo().queryTransactionDetail(cre, paymentOrderNo, token)
                ));
    }
}
