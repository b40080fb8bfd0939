package com.evdatro.lego.android.base.utils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

/**
 * Mobile number checks for an area code ("+971") and a national number ("501234567").
 */
public final class PhoneUtils {

    private PhoneUtils() {
    }

    /**
     * The lenient check: the number has a possible length for the area.
     */
    public static boolean isValidNumber(String areaCode, String number) {
        Phonenumber.PhoneNumber phoneNumber = parse(areaCode, number);
        return phoneNumber != null && PhoneNumberUtil.getInstance().isPossibleNumber(phoneNumber);
    }

    /**
     * The strict check: the number is a valid number of the area (prefix and length).
     */
    public static boolean mainIsValidNumber(String areaCode, String number) {
        Phonenumber.PhoneNumber phoneNumber = parse(areaCode, number);
        return phoneNumber != null && PhoneNumberUtil.getInstance().isValidNumber(phoneNumber);
    }

    /**
     * Keeps the digits and a leading "+", so "+971 50-123 4567" gives "+971501234567". Null when
     * nothing is left.
     */
    public static String formatPhone(String phone) {
        if (phone == null) {
            return null;
        }
        String trimmed = phone.trim();
        StringBuilder sb = new StringBuilder();
        if (trimmed.startsWith("+")) {
            sb.append('+');
        }
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if (c >= '0' && c <= '9') {
                sb.append(c);
            }
        }
        String result = sb.toString();
        return result.isEmpty() || "+".equals(result) ? null : result;
    }

    private static Phonenumber.PhoneNumber parse(String areaCode, String number) {
        if (areaCode == null || number == null || number.trim().isEmpty()) {
            return null;
        }
        String code = areaCode.trim().startsWith("+") ? areaCode.trim() : "+" + areaCode.trim();
        try {
            return PhoneNumberUtil.getInstance().parse(code + number.replace(" ", ""), null);
        } catch (NumberParseException e) {
            return null;
        }
    }
}
