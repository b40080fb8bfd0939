/*
 * Static helpers that report analytics events through Monitor. Each one builds an AppEvent from a
 * fixed event name plus the caller's page and element strings, which are wrapped by
 * EventPageName.with and EventElementName.with, then logs it immediately.
 */
package com.evdatro.android.crypto.view.countly;

import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.monitor.domain.value.AppEvent;
import com.evdatro.android.monitor.domain.value.EventElementName;
import com.evdatro.android.monitor.domain.value.EventName;
import com.evdatro.android.monitor.domain.value.EventPageName;

public class CryptoBuryingPoint {

    /**
     * The three methods differ only in EventName (CLICK, POPUP or DISPLAY); callers choose one by
     * the kind of interaction and pass identifiers as plain strings.
     */
    public static void commonClickEvent(String pageName, String elementName) {
        AppEvent appEvent = AppEvent.builder().eventName(EventName.CLICK)
                .pageName(EventPageName.with(pageName)).elementName(EventElementName.with(elementName))
                .build();
        Monitor.logEvent(appEvent);
    }

    public static void commonPopupEvent(String pageName, String elementName) {
        AppEvent appEvent = AppEvent.builder().eventName(EventName.POPUP)
                .pageName(EventPageName.with(pageName)).elementName(EventElementName.with(elementName))
                .build();
        Monitor.logEvent(appEvent);
    }

    public static void commonDisplayEvent(String pageName, String elementName) {
        AppEvent appEvent = AppEvent.builder().eventName(EventName.DISPLAY)
                .pageName(EventPageName.with(pageName)).elementName(EventElementName.with(elementName))
                .build();
        Monitor.logEvent(appEvent);
    }

}
