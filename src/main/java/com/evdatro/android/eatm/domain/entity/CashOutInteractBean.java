package com.evdatro.android.eatm.domain.entity;

/**
 * The state of a cash-out at the eATM (its interaction result).
 */
public class CashOutInteractBean {
}
