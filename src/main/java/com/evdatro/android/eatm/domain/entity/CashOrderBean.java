package com.evdatro.android.eatm.domain.entity;

/**
 * A page of eATM orders, handed to the orders view as it came.
 */
public class CashOrderBean {
}
