/*
 * Holds request codes for forget-password, set-password and face-pay liveness results.
 */
package com.evdatro.android.payment.profile.api;

public class ProfileModel {
    public final static int REQUEST_CODE_FORGET = 104;
    public final static int REQUEST_CODE_SETPWD = 106;
    public final static int REQUEST_CODE_FACEPAY_LIVENESS = 110;
}
