package com.evdatro.android.eatm.domain.entity;

/**
 * The fee of a cash-out pay code, handed to the cash-out view as it came.
 */
public class PayQueryFbsFeeBean {
}
