/*
 * Identifies who receives a cashier payment by name, member id and icon.
 */
package com.evdatro.android.hundun.dto.crypto.cashier;

import java.io.Serializable;

public class CryptoCashierPayee implements Serializable {
    public String name;
    public String memberId;
    public String icon;
}
