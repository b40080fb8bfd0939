/*
 * Holds one password mark string. The constructor sets it, and the public field stays mutable.
 */
package com.evdatro.android.hundun.dto.crypto.cashier;

import java.io.Serializable;

public class CryptoCashierSimplePasswordInfo implements Serializable {
    public String passwordMark;

    public CryptoCashierSimplePasswordInfo(String passwordMark) {
        this.passwordMark = passwordMark;
    }
}
