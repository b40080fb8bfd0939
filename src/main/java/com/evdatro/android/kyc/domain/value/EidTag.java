/*
 * Wraps an EidTagType's integer code as a BaseValue, and the private constructor forces creation
 * through with().
 */
package com.evdatro.android.kyc.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class EidTag extends BaseValue<Integer> {
    private EidTag(Integer value) {
        super(value);
    }

    public static EidTag with(EidTagType value) {
        return new EidTag(value.getType());
    }

}
