/*
 * Builds click analytics events with the AppEvent builder and passes each one to Monitor.logEvent.
 * One method takes any page and element name, and the other fixes both names and adds business
 * tags.
 */
package com.evdatro.android.paycode.view.countly;

import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.monitor.domain.value.AppEvent;
import com.evdatro.android.monitor.domain.value.EventBizTags;
import com.evdatro.android.monitor.domain.value.EventElementName;
import com.evdatro.android.monitor.domain.value.EventName;
import com.evdatro.android.monitor.domain.value.EventPageName;
import com.evdatro.android.paycode.domain.value.TargetType;

public class PayCodeBuryingPoint {

    public static void commonClickEvent(String page, String element){
        AppEvent appEvent = AppEvent.builder().eventName(EventName.CLICK)
                .pageName(EventPageName.with(page)).elementName(EventElementName.with(element)).build();
        Monitor.logEvent(appEvent);
    }

    /**
     * The target type is wrapped in TargetType, and its JSON form becomes the event's business
     * tags, so a new tag shape needs changes only in TargetType.
     */
    public static void switchQrCode(String target_type){
        AppEvent appEvent = AppEvent.builder().eventName(EventName.CLICK)
                .pageName(EventPageName.with("activate_result"))
                .elementName(EventElementName.with("switch_qr_code"))
                .bizTags(EventBizTags.with(new TargetType(target_type).toJson())).build();
        Monitor.logEvent(appEvent);
    }

}
