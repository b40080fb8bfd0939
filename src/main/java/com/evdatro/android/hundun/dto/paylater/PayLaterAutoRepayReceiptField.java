/*
 * One key/value pair of strings listed in an auto-repay receipt.
 */
package com.evdatro.android.hundun.dto.paylater;

import java.io.Serializable;

public class PayLaterAutoRepayReceiptField implements Serializable {
    public String key;
    public String value;
}
