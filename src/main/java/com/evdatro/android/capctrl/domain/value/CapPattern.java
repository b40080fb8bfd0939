package com.evdatro.android.capctrl.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.regex.Pattern;

/**
 * A kind of data the SDK can handle: data that starts with a prefix, or data that a regular
 * expression matches as a whole. The value is the prefix or the expression.
 */
public abstract class CapPattern extends BaseValue<String> {

    private CapPattern(String value) {
        super(value);
    }

    public static CapPattern startWith(String prefix) {
        return new StartWith(prefix);
    }

    public static CapPattern regex(String regex) {
        return new Regex(regex);
    }

    public abstract boolean isMatchedWith(String data);

    private static final class StartWith extends CapPattern {
        StartWith(String value) {
            super(value);
        }

        @Override
        public boolean isMatchedWith(String data) {
            return data.startsWith(value);
        }
    }

    private static final class Regex extends CapPattern {
        Regex(String value) {
            super(value);
        }

        @Override
        public boolean isMatchedWith(String data) {
            return Pattern.matches(value, data);
        }
    }
}
