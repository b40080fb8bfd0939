/*
 * Response holding only a VerifyResult and VerifyMessage in final fields set once by the
 * constructor, with no payload like CheckFidoDataRsp's UafAuthReqMsg.
 */
package com.evdatro.android.rskidf.password.domain.value.rsp;

import com.evdatro.android.rskidf.common.domain.value.VerifyMessage;
import com.evdatro.android.rskidf.common.domain.value.VerifyResult;

public class VerifyFidoRsp {

    public final VerifyResult result;
    public final VerifyMessage message;

    public VerifyFidoRsp(VerifyResult result, VerifyMessage message) {
        this.result = result;
        this.message = message;
    }
}
