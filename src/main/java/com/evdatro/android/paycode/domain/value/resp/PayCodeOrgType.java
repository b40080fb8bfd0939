/*
 * Maps card organization codes to display names, each constant pairing a code with its name. Both
 * lookups scan values() in declaration order and fall back to OTHER when no code matches.
 */
package com.evdatro.android.paycode.domain.value.resp;

import android.text.TextUtils;

public enum PayCodeOrgType {

    VISA("VISA","Visa"),
    MASTERCARD("MASTERCARD","Master"),
    AMEX("AMEX","American Express"),
    UATP("UATP","Universal Air Travel Plan"),
    OTHER("OTHER","Other"),
    DISCOVER("DISCOVER","Discover"),
    DINERS_CLUB("DINERS_CLUB","Diners Club"),
    CHINA_UNIONPAY("CHINA_UNIONPAY","UnionPay");

    public String code;
    public String orgType;

    PayCodeOrgType(String code,String orgType) {
        this.code = code;
        this.orgType = orgType;
    }

    /**
     * Matching is exact and case-sensitive through TextUtils.equals, so "VISA" returns "Visa",
     * while "visa" or a null code returns "Other".
     */
    public static String getOrgTypeByCode(String code){
        for (PayCodeOrgType value : PayCodeOrgType.values()) {
            if (TextUtils.equals(code,value.code)){
               return value.orgType;
            }
        }
        return OTHER.orgType;
    }


    /**
     * Runs the same scan as getOrgTypeByCode but returns the constant itself, so the result is
     * never null; an unknown code gives OTHER.
     */
    public static PayCodeOrgType with( String code) {
        for (PayCodeOrgType value : PayCodeOrgType.values()) {
            if (TextUtils.equals(code,value.code)){
                return value;
            }
        }
        return OTHER;
    }
}
