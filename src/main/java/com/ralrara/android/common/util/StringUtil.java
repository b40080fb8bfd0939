package com.ralrara.android.common.util;

import android.text.TextUtils;

/**
 * Null-safe string checks.
 */
public class StringUtil {

    /**
     * "" for null.
     */
    public static String getNonNullString(String s) {
        return s == null ? "" : s;
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * True when both are null or both hold the same characters.
     */
    public static boolean strEquals(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /**
     * True when s is one of the candidates; a null s matches none.
     */
    public static boolean strContain(String s, String... candidates) {
        if (s == null || candidates == null) {
            return false;
        }
        for (String candidate : candidates) {
            if (s.equals(candidate)) {
                return true;
            }
        }
        return false;
    }
}
