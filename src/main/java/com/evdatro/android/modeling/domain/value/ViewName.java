/*
 * Wraps a view-name string in a BaseValue; outside subclasses and the package, with is how one is
 * made.
 */
package com.evdatro.android.modeling.domain.value;

public final class ViewName extends BaseValue<String> {
    protected ViewName(String value) {
        super(value);
    }

    public static ViewName with(String value) {
        return new ViewName(value);
    }
}
