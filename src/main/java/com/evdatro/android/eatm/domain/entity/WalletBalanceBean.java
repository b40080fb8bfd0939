package com.evdatro.android.eatm.domain.entity;

/**
 * The balance a cash-out may take, handed to the cash-out view as it came.
 */
public class WalletBalanceBean {
}
