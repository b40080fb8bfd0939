/*
 * Reads withdrawal history for the user. queryTransferList posts a TransferHistoryRequest to the
 * list endpoint and returns the body's dataList. queryTransactionDetail asks the pay-result
 * endpoint about one payment order and maps the reply's paymentStatus string to a TransferState.
 * The two methods share no state.
 */
package com.evdatro.android.withdraw.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSClientError;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.withdraw.domain.repo.TransferHistoryRepo;
import com.evdatro.android.withdraw.domain.repo.request.TransferHistoryRequest;
import com.evdatro.android.withdraw.domain.repo.resp.TransferHistoryRsp;
import com.evdatro.android.withdraw.domain.value.PaymentOrderNo;
import com.evdatro.android.withdraw.domain.value.Token;
import com.evdatro.android.withdraw.domain.value.TransferListData;
import com.evdatro.android.withdraw.domain.value.TransferProgressData;
import com.evdatro.android.withdraw.domain.value.TransferState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransferHistoryRepoImpl implements TransferHistoryRepo {
    @Override
    public Result<ModelError, List<TransferListData>> queryTransferList(UserCredential token, TransferHistoryRequest transferHistoryRequest) {
        CGSRequest<TransferHistoryRequest> req = CGSRequest.with(CGSEndpoint.with("/personal/transfer/bank/list"), transferHistoryRequest);
        Result<CGSNetworkError, CGSResponse<TransferHistoryRsp>> respResult = CGS.authCall(
                req,
                token.value,
                TransferHistoryRsp.class
        );
        // dataList is passed through unchanged; unlike queryBankCardList, no empty-list substitute
        // is made here.
        return respResult.flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError)
                .mapRight(resp -> {
                    return resp.dataList;
                })
                ;
    }

    @Override
    public Result<ModelError, TransferProgressData> queryTransactionDetail(UserCredential token, PaymentOrderNo orderNo, Token cardToken) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("paymentOrderNo", orderNo.value);
        // The card token is optional; when it is null, the "token" key is left out of the request
        // entirely.
        if (null != cardToken) {
            map.put("token", cardToken.value);
        }
        // The business type sent is always the fixed value "WITHDRAW".
        map.put("bizType", "WITHDRAW");
        CGSRequest<Map<String, String>> req = CGSRequest.with(CGSEndpoint.with("cashdesk/queryPayResult"), map);
        Result<CGSNetworkError, CGSResponse<Map>> respResult = CGS.authCall(req, token.value, Map.class);
        // The body is read directly instead of through safeGetBody. A missing body becomes an
        // empty HashMap, so the status lookup finds nothing instead of failing.
        return respResult.flatMap(resp -> Result.trying(() -> {
            // If paymentStatus is not a String, the cast throws ClassCastException, which
            // Result.trying catches. If the key is absent, Option.lift of null gives an empty
            // Option.
            Option<String> paymentStatus = Option.lift((String) resp.body.getOrElse(HashMap::new).get("paymentStatus"));
            // A missing status is passed to TransferState.get as "", so the resulting state
            // depends on how that method handles an empty string.
            TransferState state = TransferState.get(paymentStatus.getOrElse(() -> ""));
            return TransferProgressData.with(state);
        }).mapLeft(error -> {
            return CGSClientError.with(error);
        })).mapLeft(ModelError::fromNetworkError);
    }
}
