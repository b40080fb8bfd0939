/*
 * Tests whether a number string starts with one of six two-digit prefixes. Only the leading
 * characters are compared, so a number that still carries a leading 0 or a country code returns
 * false.
 */
package com.evdatro.android.module.profile.view.utils;

import java.util.Objects;

public class UAEMobileUtils {
    public static boolean checkFirst2UAEMobileNumber(String UAEMobileNumber) {
        // Null input throws NullPointerException with this message instead of returning false.
        Objects.requireNonNull(UAEMobileNumber, "uae mobile number can't be null");
        return UAEMobileNumber.startsWith("50") || UAEMobileNumber.startsWith("52") ||
                UAEMobileNumber.startsWith("54") || UAEMobileNumber.startsWith("55") ||
                UAEMobileNumber.startsWith("56") || UAEMobileNumber.startsWith("58");
    }
}
