package com.evdatro.android.pagedyn.domain.repo.impl.dto;

/**
 * Asks for one page's static UI elements.
 */
public class StaticUIElementReq {
    public String pageId;

    public static StaticUIElementReq with(String pageId) {
        StaticUIElementReq req = new StaticUIElementReq();
        req.pageId = pageId;
        return req;
    }
}
