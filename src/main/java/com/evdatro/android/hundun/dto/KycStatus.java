/*
 * Six KYC states, each also reachable through a static accessor. finished() returns KycFinished,
 * and it is the only accessor whose name differs from the name of its constant.
 */
package com.evdatro.android.hundun.dto;

public enum KycStatus {
    NonKyc,
    EKyc,
    FullKyc,
    KycFinished,
    VipKyc,
    ExpiredKyc;


    public static KycStatus nonKyc(){
        return NonKyc;
    }
    public static KycStatus eKyc() {return EKyc;}
    public static KycStatus fullKyc(){return FullKyc;}
    public static KycStatus finished(){return KycFinished;}
    public static KycStatus vipKyc(){return VipKyc;}
    public static KycStatus expiredKyc(){return ExpiredKyc;}
}
