/*
 * Serializable pair of an identify method string and its memo, set only by the constructor.
 */
package com.evdatro.android.paycode.domain.value;

import java.io.Serializable;

public final class IdentifyMethod implements Serializable {

    public String method;
    public String memo;

    public IdentifyMethod(String method, String memo) {
        this.method = method;
        this.memo = memo;
    }
}
