package com.evdatro.android.eatm.domain.entity;

/**
 * State of the payment password before a cash-out.
 */
public class PwdCheckBean {
}
