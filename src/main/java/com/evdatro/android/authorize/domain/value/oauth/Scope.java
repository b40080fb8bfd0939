/*
 * Pairs a scope's value with its description in a Tuple2. scopeValue reads the first position and
 * scopeDescription reads the second, so with() must receive them in that order.
 */
package com.evdatro.android.authorize.domain.value.oauth;

import com.evdatro.android.modeling.domain.value.BaseValue;
import com.evdatro.android.unbreakable.Tuple2;

public final class Scope extends BaseValue<Tuple2<ScopeValue, ScopeDescription>> {

    protected Scope(Tuple2<ScopeValue, ScopeDescription> value) {
        super(value);
    }

    public static Scope with(ScopeValue scopeValue, ScopeDescription scopeDescription) {
        return new Scope(Tuple2.with(scopeValue, scopeDescription));
    }


    public ScopeValue scopeValue() {
        return value._1;
    }

    public ScopeDescription scopeDescription() {
        return value._2;
    }
}
