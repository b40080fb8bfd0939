/*
 * Analytics helper for the scan page: it builds an app event from a page name and an element name
 * and passes it to the monitor for logging.
 */
package com.evdatro.android.scanner.view.payment.countly;

import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.monitor.domain.value.AppEvent;
import com.evdatro.android.monitor.domain.value.EventElementName;
import com.evdatro.android.monitor.domain.value.EventName;
import com.evdatro.android.monitor.domain.value.EventPageName;

/**
 * <pre>
 *     desc   : 扫描页埋点
 * </pre>
 */
public class ScanBuryingPoint {
    // 公共的点击事件。
    public static void commonClickEvent(String pageName, String elementName) {
        // Every call records a CLICK event; each name is wrapped in its typed value before the
        // event is built.
        AppEvent event = AppEvent.builder()
                .eventName(EventName.CLICK)
                .pageName(EventPageName.with(pageName))
                .elementName(EventElementName.with(elementName))
                .build();
        Monitor.logEvent(event);
    }
}
