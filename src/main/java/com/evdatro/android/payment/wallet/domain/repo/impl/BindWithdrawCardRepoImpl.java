/*
 * Checks an IBAN and binds a withdrawal card through authenticated CGS calls. Both methods
 * null-check their inputs inside Result.trying with descriptive messages, so a null argument
 * becomes a local ModelError and skips the request. Otherwise the request object is sent as the
 * body, and the method returns the decoded response or a network ModelError.
 */
package com.evdatro.android.payment.wallet.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.payment.wallet.domain.repo.BindWithdrawCardRepo;
import com.evdatro.android.payment.wallet.domain.values.card.BindWithdrawCardReq;
import com.evdatro.android.payment.wallet.domain.values.card.CardId;
import com.evdatro.android.payment.wallet.domain.values.card.IbanReq;
import com.evdatro.android.payment.wallet.domain.values.card.IbanResultResp;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public class BindWithdrawCardRepoImpl implements BindWithdrawCardRepo {


    @Override
    public Result<ModelError, IbanResultResp> checkIbanValidate(UserCredential userCredential, IbanReq ibanReq) {
        // The IBAN request is posted as is to the analyze endpoint. A missing response body is
        // replaced with null before Result.lift, and only the network error is mapped afterward.
        return Result.trying(() -> {
                    Objects.requireNonNull(userCredential, "userCredential should not be null");
                    Objects.requireNonNull(ibanReq, "ibanReq should not be null");
                    return Nothing.instance;
                }).mapLeft(ModelError::fromLocalException)
                .flatMap(r ->
                        CGS.authCall(CGSRequest.with(CGSEndpoint.with("personal/common/analyzeIban"), ibanReq)
                                , userCredential.value, IbanResultResp.class)
                                .flatMap((CGSResponse<IbanResultResp> x) -> Result.lift(x.body.getOrElse(() -> null)))
                                .mapLeft(ModelError::fromNetworkError)
                );
    }


    @Override
    public Result<ModelError, CardId> bindWithdrawCard(UserCredential userCredential, BindWithdrawCardReq bindWithdrawCardReq) {
        // Binding returns a CardId decoded directly from the response body, the same type that
        // BankCardListRepo's unbindCard takes.
        return Result.trying(() -> {
                    Objects.requireNonNull(userCredential, "userCredential should no be null");
                    Objects.requireNonNull(bindWithdrawCardReq, "bindWithdrawCardReq should no be null");
                    return Nothing.instance;
                }).mapLeft(ModelError::fromLocalException)
                .flatMap(r ->
                        CGS.authCall(CGSRequest.with(CGSEndpoint.with("personal/card/bindCard"), bindWithdrawCardReq)
                                , userCredential.value, CardId.class)
                                .flatMap((CGSResponse<CardId> x) -> Result.lift(x.body.getOrElse(() -> null)))
                                .mapLeft(ModelError::fromNetworkError)
                );
    }
}
