package com.evdatro.android.eatm.domain.entity.request;

/**
 * Body of the cash-out pay code calls.
 */
public class PayCodeRequest {
}
