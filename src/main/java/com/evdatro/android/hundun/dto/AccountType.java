/*
 * Three account kinds, each also returned by a static factory; toString and valueOf use the
 * constant names.
 */
package com.evdatro.android.hundun.dto;

public enum AccountType {
    /**
     * Basic
     */
    Basic,
    /**
     * 专业版
     */
    ProfileCard,
    /**
     * 国际版
     */
    BasicGP;


    public static AccountType basic() { return AccountType.Basic; };

    public static AccountType profileCard() { return AccountType.ProfileCard; };

    public static AccountType basicGP() { return AccountType.BasicGP; }
}
