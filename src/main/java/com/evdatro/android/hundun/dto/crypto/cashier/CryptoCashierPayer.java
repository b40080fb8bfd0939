/*
 * Identifies the paying member by member id and a masked mobile number.
 */
package com.evdatro.android.hundun.dto.crypto.cashier;

import java.io.Serializable;

public class CryptoCashierPayer implements Serializable {
    public String mobileMask;
    public String memberId;
}
