/*
 * Two protocol states, EFFECTIVE and INEFFECTIVE, read through CryptoProtocolInfo.
 */
package com.evdatro.android.hundun.dto.crypto;

public enum CryptoProtocolStatus {

    EFFECTIVE,
    INEFFECTIVE,

    ;

}
