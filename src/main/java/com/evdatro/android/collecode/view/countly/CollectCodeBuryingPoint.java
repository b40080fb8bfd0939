/*
 * Builds a click analytics event from a page name and an element name, and hands it to the monitor
 * to be logged, all in one static call with no state kept.
 */
package com.evdatro.android.collecode.view.countly;

import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.monitor.domain.value.AppEvent;
import com.evdatro.android.monitor.domain.value.EventElementName;
import com.evdatro.android.monitor.domain.value.EventName;
import com.evdatro.android.monitor.domain.value.EventPageName;

public class CollectCodeBuryingPoint {
    public static void commonClickEvent(String pageName, String elementName) {
        AppEvent event = AppEvent.builder()
                .eventName(EventName.CLICK)
                .pageName(EventPageName.with( pageName))
                .elementName(EventElementName.with( elementName))
                .build();
        Monitor.logEvent(event);
    }
}
