/*
 * Serializable outcome of an identify step: a result type, a message, a code and a retry count
 * held as a string. The constructor leaves waitTime at zero, so it is set separately.
 */
package com.evdatro.android.hundun.dto.identify;

import java.io.Serializable;

public class IdentifyResult  implements Serializable {

    public IdentifyResult(IdentifyResultType result, String message, String code, String retryTimes) {
        this.result = result;
        this.message = message;
        this.code = code;
        this.retryTimes = retryTimes;
    }

    public IdentifyResultType result;
    public String message;
    public String code;
    public String retryTimes;
    public long waitTime;
}
