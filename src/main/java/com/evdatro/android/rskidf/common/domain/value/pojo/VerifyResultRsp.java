/*
 * Serializable response body holding the raw result string and a message that defaults to empty.
 */
package com.evdatro.android.rskidf.common.domain.value.pojo;

import java.io.Serializable;

public class VerifyResultRsp implements Serializable {
    public String result;
    public String message = "";
}
