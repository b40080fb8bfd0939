/*
 * Mutable holder for one cash desk token string, nested inside CommandCodeCashDesk.
 */
package com.evdatro.android.paycode.domain.value;

public class CommandHandleCashDesk {
    public String cashDeskToken;
}
