/*
 * Serializable, mutable holder of the current user's profile: identity fields, KYC data, name,
 * avatar link, nickname and flags. Only headLink and nickname start non-null, as empty strings;
 * the other strings stay null until set and the booleans start false. ApplicationService passes
 * one instance, with each login or profile response, to the store repository and persists it
 * through saveUser.
 */
package com.evdatro.android.module.acc.value;

import java.io.Serializable;

public class User implements Serializable {
    private Config config;
    private String mobilePhone;
    private String memberBindingId;
    private String memberId;
    private String guid;
    /**
     * Read and written by isCreatedByPayby() and setCreatedByPayby().
     */
    private boolean isCreatedByPayby;
    private boolean isFirstLogin;
    private String partnerId;
    private String ownerId;
    private String uid;
    /**
     * These two start as empty strings, unlike the other text fields, so their getters return
     * non-null until set to null.
     */
    private String headLink = "";
    private String nickname = "";
    private String kycType;
    private String kycLevel;
    private String fullName;
    private String eid;
    private String userType;
    /**
     * Backs isFirstLogin() and setFirstLogin().
     */
    private boolean firstLogin = false;


    public boolean isCreatedByPayby() {
        return isCreatedByPayby;
    }

    public void setCreatedByPayby(boolean createdByPayby) {
        isCreatedByPayby = createdByPayby;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getMemberBindingId() {
        return memberBindingId;
    }

    public void setMemberBindingId(String memberBindingId) {
        this.memberBindingId = memberBindingId;
    }

    /**
     * ApplicationService keys its verification flags by this value and treats null or empty as
     * having no key.
     */
    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHeadLink() {
        return headLink;
    }

    public void setHeadLink(String headLink) {
        this.headLink = headLink;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getKycType() {
        return kycType;
    }

    public void setKycType(String kycType) {
        this.kycType = kycType;
    }

    public String getKycLevel() {
        return kycLevel;
    }

    /**
     * Plain string; nothing here restricts it to the level constants CheckUserRepos declares.
     */
    public void setKycLevel(String kycLevel) {
        this.kycLevel = kycLevel;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
