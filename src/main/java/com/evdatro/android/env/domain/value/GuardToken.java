/*
 * String token wrapper whose toString masks the value so it can appear in logs.
 */
package com.evdatro.android.env.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class GuardToken extends BaseValue<String> {
    protected GuardToken(String value) {
        super(value);
    }

    public static GuardToken with(String value) {
        return new GuardToken(value);
    }

    @Override
    public String toString() {
        // Tokens longer than 10 characters show their first and last three characters, so
        // abcdefghijkl prints GuardToken(abc***jkl). Shorter tokens print only ***, and a null
        // value throws NullPointerException here.
        if (value.length() > 10) {
            return "GuardToken(" + value.substring(0, 3) + "***" + value.substring(value.length() - 3) + ")";
        } else {
            return "GuardToken(***)";
        }
    }
}
