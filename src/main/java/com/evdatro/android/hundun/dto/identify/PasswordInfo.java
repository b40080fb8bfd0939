/*
 * Serializable pairing of an authenticator kind with the memo text shown for it, both final and
 * set in the constructor. These entries make up AvailableMode's password list.
 */
package com.evdatro.android.hundun.dto.identify;

import java.io.Serializable;

/**
 * 密码类型信息
 */
public class PasswordInfo implements Serializable {
    public final FidoAuthenticator passwordMark; //密码类型值, PAYMENT_PASSWORD,FIDO_FINGER指纹,FIDO_FACE刷脸
    public final String memo;                    //展示的备注

    public PasswordInfo(FidoAuthenticator passwordMark, String memo) {
        this.passwordMark = passwordMark;
        this.memo = memo;
    }
}
