/*
 * Unlike its siblings, this wraps a HexString rather than a String; addCommonFields fills it with
 * the hex text of the hashed session user ID.
 */
package com.evdatro.android.monitor.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;
import com.evdatro.android.security.HexString;

public class EventUserId extends BaseValue<HexString> {
    public final static String KEY="user_id";
    protected EventUserId(HexString value) {
        super(value);
    }

    public static EventUserId with(HexString value) {
        return new EventUserId(value);
    }
}
