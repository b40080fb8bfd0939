package com.evdatro.android.pagedyn.domain.repo.impl.dto;

/**
 * Asks for the current version of one page's static UI elements.
 */
public class PageVersionReq {
    public String pageId;

    public static PageVersionReq with(String pageId) {
        PageVersionReq req = new PageVersionReq();
        req.pageId = pageId;
        return req;
    }
}
