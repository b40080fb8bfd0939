/*
 * Two-valued member VIP flag with the constants YES and NO.
 */
package com.evdatro.android.authorize.domain.value.oauth;

public enum MemberVIP {
    YES,
    NO
}
