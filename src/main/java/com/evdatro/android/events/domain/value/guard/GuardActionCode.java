/*
 * Guard action codes; value() returns a string equal to each constant's own name, so callers can
 * exchange them as plain strings.
 */
package com.evdatro.android.events.domain.value.guard;

public enum GuardActionCode {
    GA_MEMBER_STATUS("GA_MEMBER_STATUS"),
    GA_RISK_IDENTIFY("GA_RISK_IDENTIFY"),
    GA_USER_CONTRACT("GA_USER_CONTRACT"),
    GA_ACCOUNT_CONTRACT("GA_ACCOUNT_CONTRACT"),
    GA_RSA_PUBLIC_KEY("GA_RSA_PUBLIC_KEY");
    private String value;

    GuardActionCode(String value){
        this.value = value;
    }

    public String value(){
        return this.value;
    }
}
