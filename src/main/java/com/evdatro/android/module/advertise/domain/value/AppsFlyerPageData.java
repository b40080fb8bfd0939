package com.evdatro.android.module.advertise.domain.value;

import java.util.List;

/**
 * The "appsflyer" configuration: which page sends which AppsFlyer event.
 */
public class AppsFlyerPageData {
    public List<AppsFlyerPageItem> appsflyer;
}
