/*
 * Wraps the UTM campaign string, which addCommonFields copies from the incoming event; KEY
 * "utm_campaign" names it.
 */
package com.evdatro.android.monitor.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class EventUtmCampaign extends BaseValue<String> {
    public final static String KEY="utm_campaign";
    protected EventUtmCampaign(String value) {
        super(value);
    }

    public static EventUtmCampaign with(String value) {
        return new EventUtmCampaign(value);
    }
}
