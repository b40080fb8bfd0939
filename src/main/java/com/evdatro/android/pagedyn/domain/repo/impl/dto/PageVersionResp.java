/*
 * Reply to PageVersionReq; the version is boxed, so it may be null.
 */
package com.evdatro.android.pagedyn.domain.repo.impl.dto;

public class PageVersionResp {
    public Integer pageVersion;
}
