/*
 * Response nesting a ShowHint that holds a message and a nullable Boolean submitManual flag.
 */
package com.evdatro.android.kyc.domain.entity.resp;

public class RecognizeEidResp {

    public RecognizeEidResp.ShowHint showHint;

    public static class ShowHint {
        public String respMsg;
        public Boolean submitManual;

    }
}
