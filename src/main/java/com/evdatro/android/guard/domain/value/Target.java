/*
 * Typed wrapper for a feature string. GuardPresenter sends its value as the FeatureDestination of
 * a guard judgement request.
 */
package com.evdatro.android.guard.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class Target extends BaseValue<String>{

    protected Target(String value) {
        super(value);
    }

    public static Target with(String feature){
        return new Target(feature);
    }
}
