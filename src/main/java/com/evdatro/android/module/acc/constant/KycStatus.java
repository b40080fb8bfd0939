/*
 * String tags naming the four KYC levels, compared by value against stored or received strings.
 */
package com.evdatro.android.module.acc.constant;

public class KycStatus {
    public final static String FULL_KYC = "FULL-KYC";
    public final static String E_KYC = "E-KYC";
    public final static String VIP_KYC = "VIP-KYC";
    public final static String NON_KYC = "NON-KYC";
}
