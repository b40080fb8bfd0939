package com.evdatro.android.eatm.domain.entity;

/**
 * Answer of a cash-in submit, handed to the cash-in view as it came.
 */
public class CashInSubmitBean {
}
