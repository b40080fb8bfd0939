/*
 * Serializable flags saying whether fingerprint and face are each supported and each switched on.
 */
package com.evdatro.android.hundun.dto.fido;

import java.io.Serializable;

public class FidoResult implements Serializable {
    public boolean fingerSupport;
    public boolean faceSupport;
    public boolean fingerOpen;
    public boolean faceOpen;
}
