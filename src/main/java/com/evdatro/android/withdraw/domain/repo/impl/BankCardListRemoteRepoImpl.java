/*
 * Calls the CGS backend with authenticated requests signed by the user's access key and access
 * token. One call loads the withdrawal card list, filtered to the IBAN category. The other unbinds
 * a card by its id. Both map any network failure to a ModelError through
 * ModelError.fromNetworkError, so callers see a single error type.
 */
package com.evdatro.android.withdraw.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSClientError;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;
import com.evdatro.android.withdraw.domain.repo.BankCardListRemoteRepo;
import com.evdatro.android.withdraw.domain.repo.rsp.BankListRsp;
import com.evdatro.android.withdraw.domain.value.BankCardData;
import com.evdatro.android.withdraw.domain.value.CardId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankCardListRemoteRepoImpl implements BankCardListRemoteRepo {
    @Override
    public Result<ModelError, List<BankCardData>> queryBankCardList(UserCredential credential) {
        Map<String, Object> map = new HashMap<>();
        // cardCategorys is sent as a list holding the single entry IBAN, so only IBAN cards are
        // asked for.
        List<String> list = new ArrayList<>();
        list.add("IBAN");
        map.put("bizType", "WITHDRAW");
        map.put("cardCategorys", list);
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("cashdesk/loadBankCardList"), map),
                        Tuple2.with(CGSAccessKey.with(credential.accessKey().value), CGSAccessToken.with(credential.accessToken().value)), BankListRsp.class)
                .flatMap(op -> Result.trying(() -> {
                    // A missing body becomes an empty BankListRsp, and a null cardList becomes an
                    // empty list, so an empty reply is a success with no cards. An exception
                    // thrown here is wrapped as a CGSClientError before the outer mapping.
                    BankListRsp bankListRsp = op.body.getOrElse(() -> new BankListRsp());
                    return bankListRsp.cardList == null ? new ArrayList<>() : bankListRsp.cardList;
                }).mapLeft(e -> CGSClientError.with(e))).mapLeft(e -> ModelError.fromNetworkError(e));
    }

    @Override
    public Result<ModelError, Boolean> removeHistoryBankCard(UserCredential credential, CardId cardId) {
        Map<String, Object> map = new HashMap<>();
        map.put("cardId", cardId.value);
        // The body is parsed as a Map but never read; any successful call maps to true, so this
        // result is never false.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("personal/common/unBindCard"), map),
                        Tuple2.with(CGSAccessKey.with(credential.accessKey().value), CGSAccessToken.with(credential.accessToken().value)), Map.class)
                .flatMap(op -> Result.lift(true))
                .mapLeft(e -> ModelError.fromNetworkError(e));
    }
}
