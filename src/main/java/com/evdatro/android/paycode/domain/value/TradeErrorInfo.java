/*
 * Holds an internationalized error code and message plus a plain message. It is Serializable, so
 * standard Java serialization can write it.
 */
package com.evdatro.android.paycode.domain.value;

import java.io.Serializable;

public final class TradeErrorInfo implements Serializable {
    public String i18Code;
    public String i18Message;
    public String message;

    public TradeErrorInfo(String i18Code, String i18Message, String message) {
        this.i18Code = i18Code;
        this.i18Message = i18Message;
        this.message = message;
    }
}
