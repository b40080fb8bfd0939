/*
 * Wraps the biz tags as one string, which addCommonFields copies from the incoming event; KEY
 * "biz_tags" names it.
 */
package com.evdatro.android.monitor.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class EventBizTags extends BaseValue<String> {
    public final static String KEY="biz_tags";
    protected EventBizTags(String value) {
        super(value);
    }

    public static EventBizTags with(String value) {
        return new EventBizTags(value);
    }
}
