/*
 * Wraps the string that identifies one risk identification request as a value object built through
 * with.
 */
package com.evdatro.android.rskidf.common.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

/*
 * 一次风险认证请求的标识
 * */
@Deprecated
public final class IdentifyTicket extends BaseValue<String> {

    protected IdentifyTicket(String value) {
        super(value);
    }

    public static IdentifyTicket with(String value){
        return new IdentifyTicket(value);
    }
}
