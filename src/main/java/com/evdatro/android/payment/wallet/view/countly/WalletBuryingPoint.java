/*
 * Builds analytics events for wallet screens and hands them to the monitor logger. Both methods
 * wrap the page and element names the same way and differ only in the event name, click or popup.
 */
package com.evdatro.android.payment.wallet.view.countly;

import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.monitor.domain.value.AppEvent;
import com.evdatro.android.monitor.domain.value.EventElementName;
import com.evdatro.android.monitor.domain.value.EventName;
import com.evdatro.android.monitor.domain.value.EventPageName;

public class WalletBuryingPoint {

    public static void commonClickEvent(String pageNameValue,String elementNameValue) {
        AppEvent appEvent = AppEvent.builder()
                .eventName(EventName.CLICK)
                .pageName(EventPageName.with(pageNameValue))
                .elementName(EventElementName.with(elementNameValue))
                .build();

        Monitor.logEvent(appEvent);
    }

    /**
     * Same as commonClickEvent, except that the event is recorded as a popup rather than a click.
     */
    public static void commonPopupEvent(String pageNameValue,String elementNameValue) {
        AppEvent appEvent = AppEvent.builder()
                .eventName(EventName.POPUP)
                .pageName(EventPageName.with(pageNameValue))
                .elementName(EventElementName.with(elementNameValue))
                .build();

        Monitor.logEvent(appEvent);
    }
}
