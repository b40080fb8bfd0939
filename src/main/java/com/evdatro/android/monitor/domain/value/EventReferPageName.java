/*
 * Wraps the refer page name string, which addCommonFields copies unchanged into the enriched event
 * under KEY "refer_page_name".
 */
package com.evdatro.android.monitor.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class EventReferPageName extends BaseValue<String> {
    public final static String KEY="refer_page_name";
    protected EventReferPageName(String value) {
        super(value);
    }

    public static EventReferPageName with(String value) {
        return new EventReferPageName(value);
    }
}
