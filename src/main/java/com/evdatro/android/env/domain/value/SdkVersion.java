/*
 * Maps client version strings to enum constants, one per released version of five client families,
 * and each constant keeps its string in value. with() turns a string back into its constant by
 * scanning the constants in declaration order. When nothing matches it falls back to the
 * last-declared constant, so callers always get a non-null result.
 */
package com.evdatro.android.env.domain.value;

import android.text.TextUtils;

/**
 * Corresponding client versions
 * TTK_Version All versions for TTK
 * Botim_Version Botim all versions
 * PayBy_Version  PayBy all versions
 * CashNow_Version  CashNow all versions
 * GoCredit_Version GoCredit all versions
 */
public enum SdkVersion {
    /**
     * Every string in this list is distinct; a duplicate would make with() always return the
     * earlier of the two. Within a family the last number stays fixed (0 for TTK apart from 2.2.3,
     * 1 Botim, 2 PayBy, 3 CashNow, 4 GoCredit), which keeps equal major.minor pairs from different
     * families apart.
     */
    TTK_Version_1_1("1.1.0"),
    TTK_Version_1_2("1.2.0"),
    TTK_Version_1_3("1.3.0"),
    TTK_Version_1_4("1.4.0"),
    TTK_Version_1_5("1.5.0"),
    TTK_Version_1_6("1.6.0"),
    TTK_Version_2_0("2.0.0"),
    TTK_Version_2_1("2.1.0"),
    TTK_Version_2_2("2.2.0"),
    TTK_Version_2_2_3("2.2.3"),
    TTK_Version_2_3("2.3.0"),
    TTK_Version_2_4("2.4.0"),
    TTK_Version_2_5("2.5.0"),
    TTK_Version_2_6("2.6.0"),
    TTK_Version_2_7("2.7.0"),
    TTK_Version_2_8("2.8.0"),
    TTK_Version_2_9("2.9.0"),
    TTK_Version_2_10("2.10.0"),
    TTK_Version_2_11("2.11.0"),
    TTK_Version_2_12("2.12.0"),
    TTK_Version_2_13("2.13.0"),
    TTK_Version_2_14("2.14.0"),
    TTK_Version_2_15("2.15.0"),
    TTK_Version_3_0("3.0.0"),
    TTK_Version_3_1("3.1.0"),
    TTK_Version_3_2("3.2.0"),
    TTK_Version_3_3("3.3.0"),
    TTK_Version_3_4("3.4.0"),
    TTK_Version_3_5("3.5.0"),
    Botim_Version_1_1("1.1.1"),
    Botim_Version_1_2("1.2.1"),
    Botim_Version_1_3("1.3.1"),
    Botim_Version_1_4("1.4.1"),
    Botim_Version_1_5("1.5.1"),
    Botim_Version_1_6("1.6.1"),
    Botim_Version_2_0("2.0.1"),
    Botim_Version_2_1("2.1.1"),
    Botim_Version_2_2("2.2.1"),
    Botim_Version_2_3("2.3.1"),
    Botim_Version_2_4("2.4.1"),
    Botim_Version_2_5("2.5.1"),
    Botim_Version_2_6("2.6.1"),
    Botim_Version_2_7("2.7.1"),
    Botim_Version_2_8("2.8.1"),
    Botim_Version_2_9("2.9.1"),
    Botim_Version_2_10("2.10.1"),
    Botim_Version_2_11("2.11.1"),
    Botim_Version_2_12("2.12.1"),
    Botim_Version_2_13("2.13.1"),
    Botim_Version_2_14("2.14.1"),
    Botim_Version_2_15("2.15.1"),
    Botim_Version_3_0("3.0.1"),
    Botim_Version_3_1("3.1.1"),
    Botim_Version_3_2("3.2.1"),
    Botim_Version_3_3("3.3.1"),
    Botim_Version_3_4("3.4.1"),
    Botim_Version_3_5("3.5.1"),
    PayBy_Version_1_1("1.1.2"),
    PayBy_Version_1_2("1.2.2"),
    PayBy_Version_1_3("1.3.2"),
    PayBy_Version_2_0("2.0.2"),
    PayBy_Version_2_1("2.1.2"),
    PayBy_Version_2_2("2.2.2"),
    PayBy_Version_2_3("2.3.2"),
    PayBy_Version_2_4("2.4.2"),
    PayBy_Version_2_5("2.5.2"),
    PayBy_Version_2_6("2.6.2"),
    PayBy_Version_2_7("2.7.2"),
    PayBy_Version_2_8("2.8.2"),
    PayBy_Version_2_9("2.9.2"),
    PayBy_Version_2_10("2.10.2"),
    PayBy_Version_2_11("2.11.2"),
    PayBy_Version_2_12("2.12.2"),
    PayBy_Version_2_13("2.13.2"),
    PayBy_Version_2_14("2.14.2"),
    PayBy_Version_2_15("2.15.2"),
    PayBy_Version_3_0("3.0.2"),
    PayBy_Version_3_1("3.1.2"),
    PayBy_Version_3_2("3.2.2"),
    PayBy_Version_3_3("3.3.2"),
    PayBy_Version_3_4("3.4.2"),
    PayBy_Version_3_5("3.5.2"),
    CashNow_Version_3_1("3.1.3"),
    CashNow_Version_3_2("3.2.3"),
    CashNow_Version_3_3("3.3.3"),
    CashNow_Version_3_4("3.4.3"),
    CashNow_Version_3_5("3.5.3"),
    GoCredit_Version_3_1("3.1.4"),
    GoCredit_Version_3_2("3.2.4"),
    GoCredit_Version_3_3("3.3.4"),
    GoCredit_Version_3_4("3.4.4"),
    GoCredit_Version_3_5("3.5.4");

    public final String value;

    SdkVersion(String value) {
        this.value = value;
    }
    /**
     *
     * @return the SdkVersion matching the given value, or the last declared one if none matches
     */
    public static SdkVersion with(String sdkVersion){
        // TextUtils.equals treats two nulls as equal, but no constant holds null, so a null input
        // never matches here and goes to the fallback; with("2.2.3") returns TTK_Version_2_2_3.
        for (SdkVersion value : SdkVersion.values()) {
            if(TextUtils.equals(value.value,sdkVersion)){
                return value;
            }
        }
        // Unknown input yields the last declared constant, GoCredit_Version_3_5 ("3.5.4"), so
        // with("9.9.9") returns it; appending a constant after it changes this default.
        SdkVersion[] sdkVersions = SdkVersion.values().clone();
        return sdkVersions[SdkVersion.values().length - 1];
    }
}
