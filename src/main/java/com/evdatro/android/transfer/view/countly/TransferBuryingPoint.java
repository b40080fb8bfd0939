/*
 * Builds monitor events for the transfer screens and sends them through Monitor.logEvent. Each
 * method fills an AppEvent with a page name and an element name. The event name is CLICK for taps
 * and COMPLETE for page renders. The three-argument render variant also attaches the order number
 * as a business tag.
 */
package com.evdatro.android.transfer.view.countly;

import com.evdatro.android.hundun.utils.GsonUtils;
import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.monitor.domain.value.AppEvent;
import com.evdatro.android.monitor.domain.value.EventBizTags;
import com.evdatro.android.monitor.domain.value.EventElementName;
import com.evdatro.android.monitor.domain.value.EventName;
import com.evdatro.android.monitor.domain.value.EventPageName;

import java.util.HashMap;
import java.util.Map;

public class TransferBuryingPoint {
    //点击事件埋点
    public static void commonClickEvent(String pageName, String elementName){
        AppEvent appEvent = AppEvent.builder()
                .eventName(EventName.CLICK)
                .pageName(EventPageName.with(pageName))
                .elementName(EventElementName.with(elementName))
                .build();
        Monitor.logEvent(appEvent);
    }

    //页面埋点
    public static void commonPageRender(String pageName, String elementName){
        AppEvent appEvent = AppEvent.builder()
                .eventName(EventName.COMPLETE)
                .pageName(EventPageName.with(pageName))
                .elementName(EventElementName.with(elementName))
                .build();
        Monitor.logEvent(appEvent);
    }

    public static void commonPageRender(String pageName, String elementName, String orderNumber){
        Map<String, String> bizTag = new HashMap<>();
        // The tag map is serialized to JSON, so orderNumber "T1" gives {"trade_voucher_no":"T1"}
        // as the event's business tags.
        bizTag.put("trade_voucher_no", orderNumber);
        AppEvent appEvent = AppEvent.builder()
                .eventName(EventName.COMPLETE)
                .pageName(EventPageName.with(pageName))
                .elementName(EventElementName.with(elementName))
                .bizTags(EventBizTags.with(GsonUtils.toJson(bizTag)))
                .build();
        Monitor.logEvent(appEvent);
    }
}
