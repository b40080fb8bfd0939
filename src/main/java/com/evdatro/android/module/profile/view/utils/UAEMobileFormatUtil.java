/*
 * Checks a mobile-number string against a fixed shape. It accepts 9 or 10 characters, drops a
 * leading 971 or 0, and then requires 9 characters starting with 5 but not with 51, 53, 57 or 59.
 */
package com.evdatro.android.module.profile.view.utils;

import android.text.TextUtils;

public class UAEMobileFormatUtil {

    public static boolean validityMobileNumber(String pNumber) {
        if (TextUtils.isEmpty(pNumber)) {
            return false;
        }
        if (pNumber.length() != 9 && pNumber.length() != 10) {
            return false;
        }

        // 971 is stripped only from 9- or 10-digit input, which leaves 6 or 7 digits, so the
        // length check below rejects it.
        if (pNumber.startsWith("971")) {
            pNumber = pNumber.substring(3);
        }

        // Example: "0501234567" (10 characters) loses the 0 and continues as "501234567", while a
        // 9-character "050123456" drops to 8 and fails below.
        if (pNumber.startsWith("0")) {
            pNumber = pNumber.substring(1);
        }

        if (pNumber.length() != 9) {
            return false;
        }

        if (!pNumber.startsWith("5")) {
            return false;
        }

        // Example: "531234567" is rejected here, while "561234567" passes.
        if (pNumber.startsWith("51") || pNumber.startsWith("53") || pNumber.startsWith("57") || pNumber.startsWith("59")) {
            return false;
        }
        return true;
    }
}
