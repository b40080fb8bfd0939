/*
 * Holds two public constants: an int code and a string key.
 */
package com.evdatro.android.payment.cms.api;

public class CmsModel {
    public static final int COUNTRY_CODE_RESULT = 971;
    public static final String COUNTRY_CODE_RESULT_DATA = "COUNTRY_CODE_RESULT_DATA";
}
