/*
 * Implements the bank-card calls over authenticated CGS requests. Each method first runs its null
 * checks inside Result.trying, so a null argument becomes a local ModelError and no request is
 * sent. Only then does it post the request with the credential and turn the response body, or any
 * network error, into the method's result.
 */
package com.evdatro.android.payment.wallet.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.payment.wallet.domain.repo.BankCardListRepo;
import com.evdatro.android.payment.wallet.domain.values.card.BankCardListReq;
import com.evdatro.android.payment.wallet.domain.values.card.BankCardListResponse;
import com.evdatro.android.payment.wallet.domain.values.card.CardId;
import com.evdatro.android.payment.wallet.domain.values.card.CheckPwdReq;
import com.evdatro.android.payment.wallet.domain.values.card.UnBindCardAdvanceResp;
import com.evdatro.android.payment.wallet.domain.values.card.UnbindCardResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class BankCardListRepoImpl implements BankCardListRepo {


    @Override
    public Result<ModelError, BankCardListResponse> queryBankCardList(UserCredential userCredential, BankCardListReq bankCardListReq) {
        // A null credential or request throws inside trying, is mapped to a local ModelError, and
        // flatMap then skips the network call; Nothing.instance only carries the chain forward. A
        // missing response body is replaced with null before Result.lift, and only the network
        // error side is mapped afterward.
        return Result.trying(() -> {
            Objects.requireNonNull(userCredential);
            Objects.requireNonNull(bankCardListReq);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(r ->
                        CGS.authCall(CGSRequest.with(CGSEndpoint.with(
                                "personal/card/queryCardList")
                                , bankCardListReq)
                                , userCredential.value, BankCardListResponse.class)
                                .flatMap((CGSResponse<BankCardListResponse> x) -> Result.lift(x.body.getOrElse(() -> null)))
                                .mapLeft(ModelError::fromNetworkError)
                );

    }

    @Override
    public Result<ModelError, UnbindCardResponse> unbindCard(UserCredential userCredential, CardId cardId) {
        // The CardId itself is sent as the request body to the unbind endpoint.
        return Result.trying(() -> {
            Objects.requireNonNull(userCredential);
            Objects.requireNonNull(cardId);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(r -> CGS
                        .authCall(CGSRequest.with(CGSEndpoint.with("personal/v2/common/unBindCard"), cardId), userCredential.value, UnbindCardResponse.class)
                        .flatMap((CGSResponse<UnbindCardResponse> x) -> Result.lift(x.body.getOrElse(() -> null)))
                        .mapLeft(ModelError::fromNetworkError));

    }

    @Override
    public Result<ModelError, UnBindCardAdvanceResp> unbindCardAdvance(UserCredential userCredential, String unbindToken, String identifyTicket) {
        // The unbind token and the identify ticket must both be non-null; either one being null
        // stops the call before any request.
        return Result.trying(() -> {
            Objects.requireNonNull(userCredential);
            Objects.requireNonNull(unbindToken);
            Objects.requireNonNull(identifyTicket);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(r -> {
                    // The two strings go into the request body under the keys unbindToken and
                    // identifyTicket.
                    Map<String, Object> map = new HashMap<>();
                    map.put("unbindToken", unbindToken);
                    map.put("identifyTicket", identifyTicket);
                    // Here mapLeft runs before flatMap, so network errors go through
                    // fromNetworkError. Any exception from unsafeGet on the body is caught by the
                    // second trying and mapped through fromLocalException.
                    return CGS
                            .authCall(CGSRequest.with(CGSEndpoint.with("personal/common/unBindCardAdvance"), map), userCredential.value, UnBindCardAdvanceResp.class)
                            .mapLeft(ModelError::fromNetworkError)
                            .flatMap((CGSResponse<UnBindCardAdvanceResp> x) -> Result.trying(() -> x.body.unsafeGet()).mapLeft(ModelError::fromLocalException));
                });
    }

    @Override
    public Result<ModelError, Nothing> checkPassword(UserCredential userCredential, CheckPwdReq checkPwdReq) {
        // The response body is ignored: any successful call yields Nothing.instance, so success
        // only means the request did not fail.
        return Result.trying(() -> {
            Objects.requireNonNull(userCredential);
            Objects.requireNonNull(checkPwdReq);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(r -> CGS
                        .authCall(CGSRequest.with(CGSEndpoint.with("personal/card/PasswordVerify"), checkPwdReq), userCredential.value, Nothing.class)
                        .flatMap((CGSResponse<Nothing> x) -> Result.lift(Nothing.instance))
                        .mapLeft(ModelError::fromNetworkError));
    }
}
