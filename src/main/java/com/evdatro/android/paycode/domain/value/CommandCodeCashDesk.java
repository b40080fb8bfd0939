/*
 * Command holder whose single field carries a CommandHandleCashDesk with its cash desk token.
 */
package com.evdatro.android.paycode.domain.value;

public class CommandCodeCashDesk {

    public CommandHandleCashDesk HandleJumpingCashDesk;
}
