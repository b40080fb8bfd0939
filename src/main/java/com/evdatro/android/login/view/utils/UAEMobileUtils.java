package com.evdatro.android.login.view.utils;

import java.util.Objects;

/**
 * Checks a local mobile number given without the country code or a leading zero.
 */
public class UAEMobileUtils {

    /**
     * check mobile number first 2 char, if ok then country is UAE
     * @param uaeMobileNumber uae mobile number
     */
    public static boolean checkFirst2UAEMobileNumber(String uaeMobileNumber) {
        // For example, "501234567" passes and "0501234567" fails.
        Objects.requireNonNull(uaeMobileNumber, "uae mobile number can't be null");
        //first 2 number
        return uaeMobileNumber.startsWith("50") ||
            uaeMobileNumber.startsWith("52") ||
            uaeMobileNumber.startsWith("54") ||
            uaeMobileNumber.startsWith("55") ||
            uaeMobileNumber.startsWith("56") ||
            uaeMobileNumber.startsWith("58");
    }
}
