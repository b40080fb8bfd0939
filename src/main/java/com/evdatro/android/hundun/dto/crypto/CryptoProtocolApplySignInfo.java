/*
 * Wraps a single CryptoProtocolInfo, whose status says whether a protocol is effective.
 */
package com.evdatro.android.hundun.dto.crypto;

import java.io.Serializable;

public class CryptoProtocolApplySignInfo implements Serializable {

    public CryptoProtocolInfo protocolInfo;
}
