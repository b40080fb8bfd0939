package com.evdatro.android.module.advertise.domain.value;

import java.util.Map;
import java.util.Objects;

/**
 * One page of the AppsFlyer configuration: the Android class name of the page, the event it sends
 * and that event's parameters; onlyOnce sends it once per install.
 */
public class AppsFlyerPageItem {
    /**
     * Probe for List.indexOf: set its android field to a class name to find that page's entry.
     */
    public static final AppsFlyerPageItem containsData = new AppsFlyerPageItem();

    public String android;
    public String eventName;
    public Map<String, Object> params;
    public boolean onlyOnce;

    /**
     * Two entries are equal when they name the same page.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AppsFlyerPageItem)) return false;
        return Objects.equals(android, ((AppsFlyerPageItem) o).android);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(android);
    }
}
