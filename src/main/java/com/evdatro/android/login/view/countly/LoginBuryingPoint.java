/*
 * Sends click analytics: each call builds an AppEvent named CLICK with the given page and element
 * names and hands it to Monitor.logEvent.
 */
package com.evdatro.android.login.view.countly;

import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.monitor.domain.value.AppEvent;
import com.evdatro.android.monitor.domain.value.EventElementName;
import com.evdatro.android.monitor.domain.value.EventName;
import com.evdatro.android.monitor.domain.value.EventPageName;

public class LoginBuryingPoint {

    public static void commonClickEvent(String pageName, String elementName) {
        AppEvent appEvent = AppEvent.builder().eventName(EventName.CLICK).pageName(EventPageName.with(pageName))
                .elementName(EventElementName.with(elementName))
                .build();
        Monitor.logEvent(appEvent);
    }

}
