/*
 * Serializable auto-repay result holding the resulting on/off state plus a list of key/value
 * fields.
 */
package com.evdatro.android.hundun.dto.paylater;

import java.io.Serializable;
import java.util.List;

public class PayLaterAutoRepayReceipt implements Serializable {
    public PayLaterAutoPayState autoPayState;
    public List<PayLaterAutoRepayReceiptField> fields;
}
