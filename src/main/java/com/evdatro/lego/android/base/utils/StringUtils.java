package com.evdatro.lego.android.base.utils;

/**
 * String helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * "" for null, else the string itself.
     */
    public static String getNonNullString(String s) {
        return s == null ? "" : s;
    }

    /**
     * Upper-cases the first character when it is a lower-case letter: "ali" gives "Ali".
     */
    public static String upperFirstLetter(String s) {
        if (s == null || s.isEmpty() || !Character.isLowerCase(s.charAt(0))) {
            return s;
        }
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
