package com.evdatro.android.eatm.domain.entity.request;

/**
 * A page of a search, numbered from 0.
 */
public class PageParam {
    public int number;
}
