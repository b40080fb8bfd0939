/*
 * Holds one protocol status, EFFECTIVE or INEFFECTIVE, which is null if unset.
 */
package com.evdatro.android.hundun.dto.crypto;

import java.io.Serializable;

public class CryptoProtocolInfo implements Serializable {

    public CryptoProtocolStatus status;
}
