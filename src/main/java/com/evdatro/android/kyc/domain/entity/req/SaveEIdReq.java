/*
 * Request carrying a token, front and back values, identity fields, certNo and the OCR provider
 * name. getSaveEIIdReq returns a separate copy, so a caller can change the copy's fields without
 * touching this instance.
 */
package com.evdatro.android.kyc.domain.entity.req;

public class SaveEIdReq {
    public String token;
    public String front;
    public String back;
    public String name;
    public String idn;
    public String nationality;
    public String birthday;
    public String gender;
    public String expiryDate;
    public String certNo;
    public String ocrServiceProvider;

    /**
     * Copies the eleven fields one by one into a new object. A field added to the class must also
     * be copied here, or it stays null in the copy.
     */
    public SaveEIdReq getSaveEIIdReq() {
        SaveEIdReq saveEIdReq = new SaveEIdReq();
        saveEIdReq.token = this.token;
        saveEIdReq.front = this.front;
        saveEIdReq.back = this.back;
        saveEIdReq.name = this.name;
        saveEIdReq.idn = this.idn;
        saveEIdReq.nationality = this.nationality;
        saveEIdReq.birthday = this.birthday;
        saveEIdReq.gender = this.gender;
        saveEIdReq.expiryDate = this.expiryDate;
        saveEIdReq.certNo = this.certNo;
        saveEIdReq.ocrServiceProvider = this.ocrServiceProvider;
        return saveEIdReq;
    }
}
