/*
 * Serializable user-check result with identifiers, phone, user type, KYC level and member
 * bindings. Every string field starts empty and the binding list starts empty, so a fresh instance
 * has no null fields. String constants for user kinds and KYC levels are declared alongside.
 */
package com.evdatro.android.module.acc.value;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckUserRepos implements Serializable {

    public static final String WithoutPasswordUser = "WithoutPasswordUser"; //没有密码
    public static final String NonUser = "NonUser";  //没有注册 Payby
    public static final String WithPasswordUser = "WithPasswordUser";
    public static final String E_KYC = "E-KYC";
    public static final String VIP_KYC = "VIP-KYC";
    public static final String Full_KYC = "FULL-KYC";
    public static final String Non_KYC = "NON-KYC";
    public String bizId = "";
    public String memberBindingId = "";
    public String uid = "";
    public String memberId = "";
    public String guid = "";
    public String partnerId = "";
    public String ownerId = "";
    public String mobilePhone = "";
    public String userType = "";
    public boolean isCreatedByPayby = false;
    public boolean isFirstLogin = false;
    public String kycLevel = "";
    /**
     * Starts as an empty list rather than null.
     */
    public List<MemberBindings> memberBindings = new ArrayList<>();
}
