/*
 * Pairs a protocol status holder with its apply-sign details: voucher number, url and title.
 */
package com.evdatro.android.hundun.dto.crypto;

import java.io.Serializable;

public class CryptoProtocolProtocolInfos implements Serializable {

    public CryptoProtocolInfo protocolInfo;
    public CryptoProtocolApplySignProtocolInfo applySignProtocolInfo;
}
