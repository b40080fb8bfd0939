package com.evdatro.android.eatm.domain.entity;

/**
 * The pay code a cash-out shows to the eATM.
 */
public class PayCodeResultBean {
}
