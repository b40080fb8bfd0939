/*
 * Serializable holder for one registration request string.
 */
package com.evdatro.android.hundun.dto.fido;

import java.io.Serializable;

public final class UafRegReq implements Serializable {

    public String uafRegReq;
}
