/*
 * Submits a withdrawal order to the CGS backend and turns the reply into TransferSubmitData. The
 * request carries either the full bank details for a new card or only the card id for a history
 * card. It also carries both amounts and the fixed account type BASIC. From the reply map it keeps
 * the order number and a token, cutting the token down to its ft query parameter.
 */
package com.evdatro.android.withdraw.domain.repo.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSClientError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.withdraw.domain.repo.TransferRemoteRepo;
import com.evdatro.android.withdraw.domain.repo.request.TransferSubmitRequest;
import com.evdatro.android.withdraw.domain.value.Token;
import com.evdatro.android.withdraw.domain.value.TransferSubmitData;

import java.util.HashMap;
import java.util.Map;

public class TransferRemoteRepoImpl implements TransferRemoteRepo {
    @Override
    public Result<ModelError, TransferSubmitData> transfer(UserCredential userCredential, TransferSubmitRequest transferSubmitRequest) {
        Map<String, Object> params = new HashMap<>();
        // The holder name, IBAN and bank name are read only for cards that are not history cards,
        // and cardId only for history cards.
        if (!transferSubmitRequest.isHistoryCard) {
            params.put("accountHolderName", transferSubmitRequest.holderName.value);
            params.put("iban", transferSubmitRequest.iban.value);
            params.put("bankName", transferSubmitRequest.bankName.value);
        } else {
            params.put("cardId", transferSubmitRequest.cardId.value);
        }
        params.put("orderAmount", transferSubmitRequest.orderAmount);
        params.put("receiveAmount", transferSubmitRequest.receiveAmount);
        params.put("accountType", "BASIC");
        // Unlike BankCardListRemoteRepoImpl, the credential's own value is passed as the auth
        // argument here, not a pair built from its key and token.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("personal/v2/withdraw/submit"), params),
                        userCredential.value, Map.class)
                .flatMap(op -> Result.trying(() -> {
                    // A missing body becomes an empty map, so token and orderNo come out null
                    // rather than as an error. A non-string value makes the cast throw, and trying
                    // turns that into a CGSClientError.
                    Map map = op.body.getOrElse(() -> new HashMap<>());
                    String token = (String) map.get("token");
                    String orderNo = (String) map.get("orderNo");
                    // the token arrives as a URL; only its "ft" parameter is kept
                    if (!TextUtils.isEmpty(token)) {
                        // For example, a token ending in ?ft=abc123 becomes abc123. If the
                        // parameter is absent, the token becomes null. An opaque URI makes
                        // getQueryParameter throw, and that is mapped like any other failure.
                        token = Uri.parse(token).getQueryParameter("ft");
                    }
                    // orderNo is lifted into an Option; Token may wrap null when the reply had no
                    // token or the URL had no ft parameter.
                    return new TransferSubmitData(Token.with(token), Option.lift(orderNo), null);
                }).mapLeft(e -> CGSClientError.with(e)))
                .mapLeft(e -> ModelError.fromNetworkError(e));
    }
}
