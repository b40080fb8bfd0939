package com.evdatro.android.cms.domain.value.home;

import java.io.Serializable;

/**
 * Answer of /cms/queryPageCode: the CMS page of each screen of the app.
 */
public class PageInfo implements Serializable {
    private Pages pages;

    public Pages getPages() {
        return pages;
    }

    public void setPages(Pages pages) {
        this.pages = pages;
    }
}
