package com.evdatro.android.cms.domain.utils;

import com.evdatro.android.cms.domain.value.home.PageInfo;

/**
 * Process-wide holder of the last CMS page configuration the server gave.
 */
public class GlobalConfig {
    private static final GlobalConfig INSTANCE = new GlobalConfig();

    private PageInfo pageInfo;

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public void putGlobalConfig(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public PageInfo getGlobalConfig() {
        return pageInfo;
    }
}
