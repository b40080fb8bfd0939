/*
 * Reset-init payload: the constructor sets the token, and the phone number is assigned afterwards.
 */
package com.evdatro.android.hundun.dto.pwd;

import java.io.Serializable;

public class AccountPasswordResetInit implements Serializable {
    public String token;
    public String phoneNo;

    public AccountPasswordResetInit(String token) {
        this.token = token;
    }
}
