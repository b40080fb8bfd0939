/*
 * Two-state account activity flag, with a static factory method returning each constant.
 */
package com.evdatro.android.hundun.dto;

public enum AccountActivityStatus {
    Active,
    Inactive;

    public static AccountActivityStatus active() { return AccountActivityStatus.Active; };

    public static AccountActivityStatus inactive() { return AccountActivityStatus.Inactive; };
}
