package com.evdatro.android.eatm.domain.entity.request;

/**
 * Body of the cash-out interaction result query.
 */
public class CashOutInteractRequest {
}
