package com.evdatro.android.eatm.domain.entity.request;

/**
 * Store search: name typed, the kind of store (cash in, cash out or all) and the page.
 */
public class NearbyStoresRequest {
    public String name;
    public String type;
    public PageParam pageParam;
}
