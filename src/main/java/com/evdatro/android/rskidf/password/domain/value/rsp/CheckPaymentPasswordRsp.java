/*
 * Response holding a VerifyResult, VerifyMessage, RetryTimes and a code string, all public
 * non-final fields set by the constructor.
 */
package com.evdatro.android.rskidf.password.domain.value.rsp;

import com.evdatro.android.rskidf.common.domain.value.RetryTimes;
import com.evdatro.android.rskidf.common.domain.value.VerifyMessage;
import com.evdatro.android.rskidf.common.domain.value.VerifyResult;

public class CheckPaymentPasswordRsp {
    public VerifyResult result;
    public VerifyMessage message;
    public RetryTimes retryTimes;
    /**
     * Raw String, unlike the typed fields beside it, so no set of allowed values is enforced here.
     */
    public String code;

    public CheckPaymentPasswordRsp(VerifyResult result, VerifyMessage message, RetryTimes retryTimes, String code) {
        this.result = result;
        this.message = message;
        this.retryTimes = retryTimes;
        this.code = code;
    }
}
