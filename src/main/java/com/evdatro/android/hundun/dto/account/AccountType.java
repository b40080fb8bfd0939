/*
 * Three account kinds, Basic, ProfileCard and BasicGP, each returned by a matching static
 * accessor; AccountInfo parcels them by ordinal.
 */
package com.evdatro.android.hundun.dto.account;

public enum AccountType {
    
    
    
    Basic,
    
    ProfileCard,
    
    BasicGP;

    public static AccountType basic() {
        return Basic;
    }

    public static AccountType profileCard() {
        return ProfileCard;
    }

    public static AccountType basicGP() {
        return BasicGP;
    }
}
