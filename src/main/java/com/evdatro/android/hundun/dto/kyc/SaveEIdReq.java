/*
 * Request body with public string fields for saving an identity document: front and back values,
 * document fields, certNo, OCR provider, MRZ text, token and referralMid.
 */
package com.evdatro.android.hundun.dto.kyc;

public class SaveEIdReq {
    public String token;
    public String front;
    public String back;
    public String idn;//证件号
    public String name;//名字
    public String nationality;//国籍
    public String gender;//性别
    public String birthday;//生日
    public String expiryDate;//过期时间
    public String certNo;
    public String ocrServiceProvider;//ocr 服务商
    public String mrzText;
    public String referralMid;

    /**
     * Returns a new instance with all thirteen fields copied by reference. Strings are immutable,
     * so reassigning a field on either object later does not affect the other.
     */
    public SaveEIdReq getSaveEIIdReq() {
        SaveEIdReq saveEIdReq = new SaveEIdReq();
        saveEIdReq.referralMid = this.referralMid;
        saveEIdReq.token = this.token;
        saveEIdReq.front = this.front;
        saveEIdReq.back = this.back;
        saveEIdReq.name = this.name;
        saveEIdReq.idn = this.idn;
        saveEIdReq.nationality = this.nationality;
        saveEIdReq.birthday = this.birthday;
        saveEIdReq.gender = this.gender;
        saveEIdReq.expiryDate  = this.expiryDate;
        saveEIdReq.certNo  = this.certNo;
        saveEIdReq.ocrServiceProvider = this.ocrServiceProvider;
        saveEIdReq.mrzText = this.mrzText;

        return saveEIdReq;
    }
}
