/*
 * Sends click and popup analytics events through Monitor. Each event is built from a page name and
 * an element name wrapped in the event value types, and the second click variant also attaches a
 * status tag.
 */
package com.evdatro.android.nfcpay.view.countly;

import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.monitor.domain.value.AppEvent;
import com.evdatro.android.monitor.domain.value.EventBizTags;
import com.evdatro.android.monitor.domain.value.EventElementName;
import com.evdatro.android.monitor.domain.value.EventName;
import com.evdatro.android.monitor.domain.value.EventPageName;
import com.evdatro.lego.android.base.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class NfcPayBuryingPoint {
    public static void commonClickEvent(String pageName, String elementName) {
        AppEvent appEvent = AppEvent.builder()
                .eventName(EventName.CLICK)
                .pageName(EventPageName.with(pageName))
                .elementName(EventElementName.with(elementName))
                .build();
        Monitor.logEvent(appEvent);
    }

    /**
     * crt_status is put into a one-entry map and serialized with GsonUtils into a JSON object,
     * which becomes the event's business tags.
     */
    public static void commonClickEvent(String pageName, String elementName, String crt_status) {
        Map<String, String> tags = new HashMap<>();
        tags.put("crt_status", crt_status);
        AppEvent appEvent = AppEvent.builder()
                .eventName(EventName.CLICK)
                .pageName(EventPageName.with(pageName))
                .elementName(EventElementName.with(elementName))
                .bizTags(EventBizTags.with(GsonUtils.toJson(tags)))
                .build();
        Monitor.logEvent(appEvent);
    }



    /**
     * This builds the same event as the plain click variant, but with the POPUP event name.
     */
    public static void popupOpen(String pageName, String elementName) {
        AppEvent appEvent = AppEvent.builder()
                .eventName(EventName.POPUP)
                .pageName(EventPageName.with(pageName))
                .elementName(EventElementName.with(elementName))
                .build();
        Monitor.logEvent(appEvent);
    }


}
