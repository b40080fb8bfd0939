/*
 * Wraps the signed-in user's id string, rejecting null at creation, and masks the id when printed.
 */
package com.evdatro.android.session.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

@Deprecated
public final class CurrentUserID extends BaseValue<String> {

    private CurrentUserID(String value) {
        super(value);
    }

    public static CurrentUserID with(String value) {
        Objects.requireNonNull(value, "CurrentUser value should not be null");
        return new CurrentUserID(value);
    }

    @Override
    public String toString() {
        String tmp;
        // Ids under ten characters are fully hidden; "abcdefghijk" prints as
        // CurrentUserID(abc***ijk), keeping the first and last three.
        if (value.length() < 10) {
            tmp = "*****";
        } else {
            tmp = value.substring(0, 3) + "***" + value.substring(value.length() - 3);
        }
        return "CurrentUserID(" + tmp + ")";
    }
}
