package com.evdatro.android.module.profile.view.utils;

import android.text.TextUtils;

/**
 * Checks a mainland China mobile number typed without its country code: 11 digits, 1 then 3-9.
 */
public class ChinaMobileFormatUtil {

    public static boolean validityMobileNumber(String pNumber) {
        return !TextUtils.isEmpty(pNumber) && pNumber.matches("1[3-9][0-9]{9}");
    }
}
