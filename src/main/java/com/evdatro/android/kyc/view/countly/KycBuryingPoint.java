/*
 * Records analytics events for the KYC screens. Each of the three static helpers builds an
 * AppEvent from a page name and an element name, and the helpers differ only in the event type:
 * click, display or popup. The event is then passed to Monitor.logEvent. No state is kept between
 * calls, so the helpers can be called in any order.
 */
package com.evdatro.android.kyc.view.countly;

import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.monitor.domain.value.AppEvent;
import com.evdatro.android.monitor.domain.value.EventElementName;
import com.evdatro.android.monitor.domain.value.EventName;
import com.evdatro.android.monitor.domain.value.EventPageName;

/**
 * @desc Burying point
 */
public class KycBuryingPoint {

    /**
     * Raw strings are wrapped with EventPageName.with and EventElementName.with before the event
     * is built.
     */
    public static void commonClickEvent(String pageName,String elementName){
        AppEvent appEvent = AppEvent.builder()
                .eventName(EventName.CLICK)
                .pageName(EventPageName.with(pageName))
                .elementName(EventElementName.with(elementName))
                .build();
        Monitor.logEvent(appEvent);
    }

    public static void commonDisplay(String pageName,String elementName){
        AppEvent appEvent = AppEvent.builder()
                .eventName(EventName.DISPLAY)
                .pageName(EventPageName.with(pageName))
                .elementName(EventElementName.with(elementName))
                .build();
        Monitor.logEvent(appEvent);
    }

    /**
     * Logs a POPUP event with the same shape as the other two helpers.
     */
    public static void addCardPopup(String pageName,String elementName){
        AppEvent appEvent = AppEvent.builder()
                .eventName(EventName.POPUP)
                .pageName(EventPageName.with(pageName))
                .elementName(EventElementName.with(elementName))
                .build();
        Monitor.logEvent(appEvent);
    }
}
