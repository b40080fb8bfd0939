/*
 * Reset request: the constructor sets ticket and token, and leaves password null for the caller to
 * fill in before sending.
 */
package com.evdatro.android.hundun.dto.pwd;

import java.io.Serializable;

public class AccountPasswordResetReq implements Serializable {
    public String ticket;
    public String password;
    public String token;

    public AccountPasswordResetReq(String ticket, String token) {
        this.ticket = ticket;
        this.token = token;
    }
}
