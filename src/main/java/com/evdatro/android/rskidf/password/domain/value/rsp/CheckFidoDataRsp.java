/*
 * Response bundling a VerifyResult, a VerifyMessage and a UafAuthReqMsg in final fields, each
 * stored as passed without null checks.
 */
package com.evdatro.android.rskidf.password.domain.value.rsp;

import com.evdatro.android.rskidf.common.domain.value.VerifyMessage;
import com.evdatro.android.rskidf.common.domain.value.VerifyResult;
import com.evdatro.android.rskidf.password.domain.value.biz.UafAuthReqMsg;

public class CheckFidoDataRsp {
    public final VerifyResult result;
    public final VerifyMessage message;
    /**
     * Typed wrapper rather than a raw string, so it cannot be mixed up with other string-valued
     * BaseValue types.
     */
    public final UafAuthReqMsg uafAuthReqMsg;

    public CheckFidoDataRsp(VerifyResult result, VerifyMessage message, UafAuthReqMsg uafAuthReqMsg) {
        this.result = result;
        this.message = message;
        this.uafAuthReqMsg = uafAuthReqMsg;
    }
}
