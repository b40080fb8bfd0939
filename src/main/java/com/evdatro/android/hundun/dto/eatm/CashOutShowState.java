/*
 * Holds a single state string describing what the cash-out display shows.
 */
package com.evdatro.android.hundun.dto.eatm;

public class CashOutShowState {
    public String state;
}
