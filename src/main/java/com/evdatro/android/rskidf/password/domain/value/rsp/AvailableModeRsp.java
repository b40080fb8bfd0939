/*
 * Response holding a VerifyResult and VerifyMessage, a list of PasswordInfo entries and a
 * guideSetFido flag, all public and reassignable after construction.
 */
package com.evdatro.android.rskidf.password.domain.value.rsp;

import com.evdatro.android.rskidf.common.domain.value.VerifyMessage;
import com.evdatro.android.rskidf.common.domain.value.VerifyResult;
import com.evdatro.android.rskidf.password.domain.value.biz.FidoAuthenticator;

import java.util.List;

public class AvailableModeRsp {

    public VerifyResult result;
    public VerifyMessage message;
    public List<PasswordInfo> passwordInfos;
    public boolean guideSetFido;
    /**
     * Each entry pairs a FidoAuthenticator mark with a memo string; its fields are public,
     * non-final and start out null.
     */
    public static class PasswordInfo {
        public FidoAuthenticator passwordMark;
        public String memo;
    }

    public AvailableModeRsp(VerifyResult result, VerifyMessage message, List<PasswordInfo> passwordInfos, boolean guideSetFido) {
        this.result = result;
        this.message = message;
        this.passwordInfos = passwordInfos;
        this.guideSetFido = guideSetFido;
    }
}
