/*
 * Serializable holder for a deregistration request string and a close-success flag.
 */
package com.evdatro.android.hundun.dto.fido;

import java.io.Serializable;

public final class UafDeregReq implements Serializable {

    public String uafDeregReq;
    public boolean closeSuccess;
}
