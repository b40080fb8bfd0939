/*
 * Submits a transfer from the wallet to a saved bank account and turns the reply into a
 * TransferSubmitData. The account id, order amount and received amount go to the submit endpoint
 * in one map. The reply is parsed as a raw Map, and its token and orderNo entries are read by key.
 * Network failures and local exceptions from reading those entries both come back as ModelError
 * results.
 */
package com.evdatro.android.withdraw.domain.repo.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.withdraw.domain.repo.Transfer2BankAccountRemoteRepo;
import com.evdatro.android.withdraw.domain.value.AccountId;
import com.evdatro.android.withdraw.domain.value.Money;
import com.evdatro.android.withdraw.domain.value.TransferSubmitData;

import java.util.HashMap;
import java.util.Map;

public class Transfer2BankAccountRemoteRepoImpl implements Transfer2BankAccountRemoteRepo {
    @Override
    public Result<ModelError, TransferSubmitData> transfer2BankAccount(UserCredential token, AccountId accountId, Money orderAmount, Money receiveAmount) {
        // The map holds Object values because the two amounts are Money objects, not strings, and
        // they are serialised as they are.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("accountId", accountId.value);
        map.put("orderAmount", orderAmount);
        map.put("receiveAmount", receiveAmount);
        CGSRequest<Map<String, Object>> req = CGSRequest.with(CGSEndpoint.with("/personal/transfer/bank/submit"), map);
        // Parsing into a raw Map means the fields are looked up by key below, not bound to a typed
        // response class.
        Result<CGSNetworkError, CGSResponse<Map>> respResult = CGS.authCall(req, token.value, Map.class);
        return respResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError).flatMap(resMap -> Result.trying(() -> {
            // Both keys must be present: get returns null for a missing key, and the toString on
            // null that throws comes back as an error result.
            String token1 = resMap.get("token").toString(), orderNo = resMap.get("orderNo").toString();
            // the returned token is a URL; only its "ft" query parameter is kept
            if (!TextUtils.isEmpty(token1)) token1 = Uri.parse(token1).getQueryParameter("ft");
            // If the token URL has no "ft" parameter, getQueryParameter returns null and that null
            // is stored as the token. For example, a token whose query is ft=abc becomes "abc".
            return new TransferSubmitData(token1, orderNo, null);
        }).mapLeft(ModelError::fromLocalException));
    }
}
