package com.evdatro.android.eatm.domain.entity.request;

/**
 * Body of the eATM order page query.
 */
public class OrderRequest {
}
