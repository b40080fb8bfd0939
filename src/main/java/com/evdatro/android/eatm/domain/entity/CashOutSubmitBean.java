package com.evdatro.android.eatm.domain.entity;

/**
 * Answer of a cash-out submit, handed to the cash-out view as it came.
 */
public class CashOutSubmitBean {
}
