/*
 * Serializable token record holding an expiry, an issuer id and the token string, read and written
 * through plain accessors.
 */
package com.evdatro.android.module.acc.value;

import java.io.Serializable;

public class PtsToken implements Serializable {
    //token 过期时间
    private long exp;
    //移动支付唯一标识
    private String iss;
    //令牌字符串
    private String tk;

    public long getExp() {
        return exp;
    }

    /**
     * The int argument is widened to the long field.
     */
    public void setExp(int exp) {
        this.exp = exp;
    }

    public String getIss() {
        return iss;
    }

    public void setIss(String iss) {
        this.iss = iss;
    }

    public String getTk() {
        return tk;
    }

    public void setTk(String tk) {
        this.tk = tk;
    }
}
