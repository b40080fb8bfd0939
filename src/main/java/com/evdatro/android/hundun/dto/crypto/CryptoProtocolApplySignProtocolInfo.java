/*
 * Sign details: a voucher number, a url and a title, all strings.
 */
package com.evdatro.android.hundun.dto.crypto;

import java.io.Serializable;

public class CryptoProtocolApplySignProtocolInfo implements Serializable {

    public String applySignVoucherNo;
    public String url;
    public String title;
}
