/*
 * Copies selected fields of a CountlyData record into an AppEvent and hands that event to
 * Monitor.logEvent. Each copied field is wrapped by its own value type's with() factory before it
 * goes to the AppEvent builder. The whole body runs as a lambda passed to Result.trying.
 */
package com.evdatro.android.monitor.manager;

import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.monitor.domain.value.AppEvent;
import com.evdatro.android.monitor.domain.value.EventBizTags;
import com.evdatro.android.monitor.domain.value.EventElementName;
import com.evdatro.android.monitor.domain.value.EventName;
import com.evdatro.android.monitor.domain.value.EventPageName;
import com.evdatro.android.monitor.domain.value.EventReferPageName;
import com.evdatro.android.monitor.domain.value.EventUtmCampaign;
import com.evdatro.android.monitor.domain.value.EventUtmContent;
import com.evdatro.android.monitor.domain.value.EventUtmMedium;
import com.evdatro.android.monitor.domain.value.EventUtmSource;
import com.evdatro.android.monitor.domain.value.EventUtmTerm;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.lego.android.base.utils.StringUtils;

public class CountlyManager {

    /**
     * logEvent returns nothing, and the value that Result.trying returns is dropped here, so a
     * caller learns nothing about the outcome.
     */
    public static void logEvent(CountlyData countlyData) {
        Result.trying(() -> {
            AppEvent.AppEventBuilder builder = AppEvent.builder();
            // eventName, pagePosition and iconPosition pass through as given. Unlike the fields from
            // refer_page_name on, they are not wrapped in getNonNullString.
            builder.eventName(EventName.with(countlyData.eventName));
            builder.pageName(EventPageName.with(countlyData.pagePosition));
            builder.elementName(EventElementName.with(countlyData.iconPosition));
            builder.referPageName(EventReferPageName.with(StringUtils.getNonNullString(countlyData.refer_page_name)));
            builder.utmSource(EventUtmSource.with(StringUtils.getNonNullString(countlyData.utm_source)));
            builder.utmMedium(EventUtmMedium.with(StringUtils.getNonNullString(countlyData.utm_medium)));
            builder.utmCampaign(EventUtmCampaign.with(StringUtils.getNonNullString(countlyData.utm_campaign)));
            builder.utmContent(EventUtmContent.with(StringUtils.getNonNullString(countlyData.utm_content)));
            builder.utmTerm(EventUtmTerm.with(StringUtils.getNonNullString(countlyData.utm_term)));
            builder.bizTags(EventBizTags.with(StringUtils.getNonNullString(countlyData.bizTags)));
            // build() comes after every setter. CountlyData fields such as desCN, sourceId, lat,
            // lng and the device fields are never read here.
            AppEvent appEvent = builder.build();
            Monitor.logEvent(appEvent);
            // The lambda has to return a value, so it returns Nothing.instance, which carries no
            // data.
            return Nothing.instance;
        });
    }
}
