/*
 * Serializable response carrying a result string and a password token.
 */
package com.evdatro.android.hundun.dto.fido;

import java.io.Serializable;

public final class PwdSetResp implements Serializable {

    public String result;
    public String passwordToken;
}
