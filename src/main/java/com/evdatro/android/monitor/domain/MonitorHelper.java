package com.evdatro.android.monitor.domain;

import com.evdatro.android.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Names the pages that Monitor reports: a screen's page name is its class's simple name, and the
 * refer page is the live page that was shown before the latest one.
 */
final class MonitorHelper {
    private static final MonitorHelper instance = new MonitorHelper();
    private final List<BaseActivity> pages = new ArrayList<>();
    private String referPageName;

    private MonitorHelper() {
    }

    static MonitorHelper getInstance() {
        return instance;
    }

    /**
     * Records the activity as the page now shown.
     */
    synchronized String getPageName(BaseActivity activity) {
        referPageName = pages.isEmpty() ? null : pageName(pages.get(pages.size() - 1));
        pages.remove(activity);
        pages.add(activity);
        return pageName(activity);
    }

    synchronized String getReferPageName() {
        return referPageName;
    }

    synchronized void pageNameDestroy(BaseActivity activity) {
        pages.remove(activity);
    }

    private static String pageName(BaseActivity activity) {
        return activity.getClass().getSimpleName();
    }
}
