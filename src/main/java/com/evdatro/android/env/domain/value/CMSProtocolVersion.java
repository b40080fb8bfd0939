/*
 * Value wrapper for a CMS protocol version string, such as the 1.0.0 used by
 * AppConfigWithMeta.DEFAULT.
 */
package com.evdatro.android.env.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class CMSProtocolVersion extends BaseValue<String> {

    protected CMSProtocolVersion(String value) {
        super(value);
    }

    public static CMSProtocolVersion with(String value) {
        return new CMSProtocolVersion(value);
    }
}
