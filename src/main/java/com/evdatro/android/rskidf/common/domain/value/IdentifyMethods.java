/*
 * Wraps an ordered ArrayList of VerifyMethod values as one value object, built through the public
 * with factory.
 */
package com.evdatro.android.rskidf.common.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.ArrayList;

public class IdentifyMethods extends BaseValue<ArrayList<VerifyMethod>> {

    /**
     * @param value 验证方式的集合（有序）
     */
    protected IdentifyMethods(ArrayList<VerifyMethod> value) {
        super(value);
    }
    public static IdentifyMethods with(ArrayList<VerifyMethod> value) {
        return new IdentifyMethods(value);
    }
}
