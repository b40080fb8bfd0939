/*
 * The three verification kinds a MemberVerifyEvent can report.
 */
package com.evdatro.android.guard.view.value;

public enum MemberVerifyAction {

    VERIFY_KYC, VERIFY_OTP, VERIFY_PWD
}
