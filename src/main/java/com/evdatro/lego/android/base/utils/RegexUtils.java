/*
 * Checks whether text has the shape of an e-mail address.
 */
package com.evdatro.lego.android.base.utils;

import java.util.regex.Pattern;

/**
 * Input format checks.
 */
public final class RegexUtils {

    private static final Pattern EMAIL = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");

    private RegexUtils() {
    }

    public static boolean isEmail(CharSequence input) {
        return input != null && input.length() > 0 && EMAIL.matcher(input).matches();
    }
}
