/*
 * Wraps a view-URL string in a BaseValue; outside subclasses and the package, with is how one is
 * made.
 */
package com.evdatro.android.modeling.domain.value;

public final class ViewUrl extends BaseValue<String> {
    protected ViewUrl(String value) {
        super(value);
    }

    public static ViewUrl with(String value) {
        return new ViewUrl(value);
    }
}
