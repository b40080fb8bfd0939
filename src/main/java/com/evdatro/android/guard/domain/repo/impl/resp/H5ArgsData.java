package com.evdatro.android.guard.domain.repo.impl.resp;

/**
 * Arguments of an H5 guard action: the page to open.
 */
public class H5ArgsData {
    public String url;
}
