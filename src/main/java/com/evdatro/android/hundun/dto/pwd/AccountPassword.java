/*
 * Serializable wrapper holding one password string, which the constructor sets.
 */
package com.evdatro.android.hundun.dto.pwd;

import java.io.Serializable;

public class AccountPassword implements Serializable {
    public String password;

    public AccountPassword(String password) {
        this.password = password;
    }
}
