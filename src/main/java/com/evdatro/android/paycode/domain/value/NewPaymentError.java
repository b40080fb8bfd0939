/*
 * Payment error carrying i18n code, i18n message and a plain message.
 */
package com.evdatro.android.paycode.domain.value;

public class NewPaymentError {
    public String i18Code;
    public String i18Message;
    public String message;
}
