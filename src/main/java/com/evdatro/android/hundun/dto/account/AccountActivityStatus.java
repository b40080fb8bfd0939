/*
 * Two activity states for an account, with a static accessor that returns each constant.
 */
package com.evdatro.android.hundun.dto.account;

public enum AccountActivityStatus {

    
    Active,
    
    Inactive;
    
    public static AccountActivityStatus active() {
        return Active;
    }
    
    public static AccountActivityStatus inactive() {
        return Inactive;
    }
}
