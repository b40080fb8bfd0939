package com.evdatro.android.cashgift.domain.value;

import com.evdatro.android.cashgift.domain.entity.CoverInfoBean;

/**
 * The notify parameter a cash gift carries (JSON): the cover the sender chose, whose pictures the
 * receive and detail pages show.
 */
public class NotifyParam {
    public CoverInfoBean redPkgUrls;
}
