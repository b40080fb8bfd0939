package com.evdatro.android.eatm.domain.entity;

/**
 * The customer fee of a cash-out, handed to the cash-out view as it came.
 */
public class CashOutFeeBean {
}
