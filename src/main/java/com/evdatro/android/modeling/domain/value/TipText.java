/*
 * Wraps a tip's text string in a BaseValue, created through the static with factory.
 */
package com.evdatro.android.modeling.domain.value;

public class TipText extends BaseValue<String> {
    protected TipText(String value) {
        super(value);
    }

    public static TipText with(String value) {
        return new TipText(value);
    }
}
