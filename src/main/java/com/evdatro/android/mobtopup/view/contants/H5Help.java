/*
 * Holds top-up quota page addresses for a test and a release host, each in a plain and a verified
 * form.
 */
package com.evdatro.android.mobtopup.view.contants;

public class H5Help {
    private static String MOBILE_TOPUP_QUOTA_TEST="https://sim-wallet-mobile.example/topUp/quota";
    private static String MOBILE_TOPUP_QUOTA_RELEASE="https://wallet-mobile.example/topUp/quota";

    private static String MOBILE_TOPUP_QUOTA_VERIFIED_TEST="https://sim-wallet-mobile.example/topUp/quota?verified=true";
    private static String MOBILE_TOPUP_QUOTA_VERIFIED_RELEASE="https://wallet-mobile.example/topUp/quota?verified=true";

}
