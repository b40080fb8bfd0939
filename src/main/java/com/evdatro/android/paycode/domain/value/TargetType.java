/*
 * Wraps one target_type string and turns the whole object into JSON through GsonUtils.
 */
package com.evdatro.android.paycode.domain.value;

import com.evdatro.android.hundun.utils.GsonUtils;

public class TargetType {
    public String target_type;

    public TargetType(String target_type) {
        this.target_type = target_type;
    }

    public String toJson() {
        return GsonUtils.toJson(this);
    }

}
