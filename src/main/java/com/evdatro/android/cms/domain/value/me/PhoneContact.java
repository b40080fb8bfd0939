/*
 * Describes one contact or call entry to upload, as a Serializable object with string fields and
 * plain getters and setters. The defaults mark an entry as an authorised-read contact uploaded by
 * the payby app, and every other field starts as an empty string rather than null, so callers set
 * only what applies. The public constants list the values meant for uploadApp, uploadType and
 * contactType, but the setters store any string without checking it.
 */
package com.evdatro.android.cms.domain.value.me;

import android.util.Base64;

import java.io.Serializable;

public class PhoneContact implements Serializable {

    /**
     * Values for uploadType. The default is UPLOAD_TYPE_AUTH_READ, and the field notes require mid
     * in that case.
     */
    public static final String UPLOAD_TYPE_USER_UPLOAD = "userUpload";
    public static final String UPLOAD_TYPE_AUTH_READ = "userAuthRead";

    /**
     * Values for contactType. The two call values require contactMid, according to the field
     * notes.
     */
    public static final String CONTACT_TYPE_CONTACT = "contact";
    public static final String CONTACT_TYPE_CALL = "call";
    public static final String CONTACT_TYPE_CALLED = "called";

    /**
     * Values for uploadApp, whose default is APP_PAYBY.
     */
    public static final String APP_PAYBY = "payby";
    public static final String APP_BOOTIM = "bootim";
    /**
     * Decodes a Base64 literal with DEFAULT flags when the class initialises and turns the bytes
     * into a String in the platform default charset. Because it is not a compile-time constant, it
     * is not inlined into callers the way the other constants are.
     */
    public static final String APP_TTK = new String(Base64.decode("dG90b2s=", Base64.DEFAULT));

    // 上传通讯录的APP包名， NotNull， 枚举：payby
    private String uploadApp = APP_PAYBY;

    // 上传类型, 用户上传为userUpload, 用户授权为userAuthRead. NotNull, 枚举： userUpload, userAuthRead
    private String uploadType = UPLOAD_TYPE_AUTH_READ;

    // 联系人类型，Note: 通讯录传contact, 呼入呼出传call, 未接来电传called; NotNull，枚举: contact, call, called
    private String contactType = CONTACT_TYPE_CONTACT;

    // Mid,上传类型为userAuthRead时，必传
    private String mid = "";

    // Uid,从登录接口中获得
    private String uid = "";

    // 当前登录用户的手机号，从登录接口中获得
    private String phoneNumber = "";

    // 联系人Mid, CaontaType的值为call或called时，必传
    private String contactMid = "";

    // 联系人UID, ContactMid为空时，必传
    private String contactUid = "";

    // 联系人手机号，ContactMid和ContactUid都为空时，必传
    private String contactPhoneNumber = "";

    // 联系人公司分机号，非必传
    private String contactWorkPhoneNumber = "";

    // 联系人名字，ContactMid为空时，必传
    private String contactName = "";

    // 联系人个人邮箱，ContactMid为空时，非必传
    private String contactIndividualEmail = "";

    // 联系人公司邮箱，ContactMid为空时，非必传
    private String contactCompanyEmail = "";

    // 联系人备注，ContactMid为空时，非必传
    private String contactRemark = "";

    // 联系方式调用时间，ContactType的值为call或called时，非必传
    private String extInfo = "";

    // 预留
    private String remark = "";

    public String getUploadApp() {
        return uploadApp;
    }

    /**
     * Setters store the reference as given. Passing null replaces the empty-string default with
     * null, which getters then return.
     */
    public void setUploadApp(String uploadApp) {
        this.uploadApp = uploadApp;
    }

    public String getUploadType() {
        return uploadType;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    public String getContactType() {
        return contactType;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }

    public String getMid() {
        return mid;
    }

    /**
     * Callers that keep the default uploadType of userAuthRead need to set mid, per its field
     * note.
     */
    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getContactMid() {
        return contactMid;
    }

    /**
     * Which other contact fields are required depends on contactMid. If it is empty, contactUid
     * and contactName are required, and if contactUid is empty too, contactPhoneNumber is
     * required.
     */
    public void setContactMid(String contactMid) {
        this.contactMid = contactMid;
    }

    public String getContactUid() {
        return contactUid;
    }

    public void setContactUid(String contactUid) {
        this.contactUid = contactUid;
    }

    public String getContactPhoneNumber() {
        return contactPhoneNumber;
    }

    public void setContactPhoneNumber(String contactPhoneNumber) {
        this.contactPhoneNumber = contactPhoneNumber;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactIndividualEmail() {
        return contactIndividualEmail;
    }

    public void setContactIndividualEmail(String contactIndividualEmail) {
        this.contactIndividualEmail = contactIndividualEmail;
    }

    public String getContactCompanyEmail() {
        return contactCompanyEmail;
    }

    public void setContactCompanyEmail(String contactCompanyEmail) {
        this.contactCompanyEmail = contactCompanyEmail;
    }

    public String getContactRemark() {
        return contactRemark;
    }

    public void setContactRemark(String contactRemark) {
        this.contactRemark = contactRemark;
    }

    public String getExtInfo() {
        return extInfo;
    }

    /**
     * Only meaningful when contactType is call or called; for plain contacts it stays empty.
     */
    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getContactWorkPhoneNumber() {
        return contactWorkPhoneNumber;
    }

    public void setContactWorkPhoneNumber(String contactWorkPhoneNumber) {
        this.contactWorkPhoneNumber = contactWorkPhoneNumber;
    }
}
