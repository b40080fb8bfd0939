/*
 * Two backend look-ups under the user's credential: a TradeResult for a PayCodeResultReq and a
 * PaymentResult for a PayResultReq. Each answers with a ModelError on failure.
 */
package com.evdatro.android.paycode.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.paycode.domain.value.req.PayCodeResultReq;
import com.evdatro.android.paycode.domain.value.req.PayResultReq;
import com.evdatro.android.paycode.domain.value.resp.PaymentResult;
import com.evdatro.android.paycode.domain.value.resp.TradeResult;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface PayCodeResultRemoteRepo {
    Result<ModelError, TradeResult> queryTradeResult(UserCredential credential, PayCodeResultReq payCodeReq);

    Result<ModelError, PaymentResult> queryPayResult(UserCredential credential, PayResultReq payResultReq);

}
