/*
 * Integer CMS version wrapper with MIN as version 0. A second factory truncates Double versions,
 * such as AppConfigResp.version.
 */
package com.evdatro.android.env.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class CMSVersion extends BaseValue<Integer> {

    public static CMSVersion MIN = with(0);

    protected CMSVersion(Integer value) {
        super(value);
    }

    public static CMSVersion with(Double value) {
        // Truncates toward zero, so 3.9 becomes 3 and -1.5 becomes -1. A null argument throws
        // NullPointerException.
        Integer intValue = value.intValue();
        return new CMSVersion(intValue);
    }

    public static CMSVersion with(int value) {
        return new CMSVersion(value);
    }
}
