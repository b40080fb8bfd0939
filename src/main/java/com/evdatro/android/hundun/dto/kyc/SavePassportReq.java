/*
 * Request body with public string fields for saving a passport: token, picture name, type,
 * personal and document fields, address, country code and OCR provider.
 */
package com.evdatro.android.hundun.dto.kyc;

public class SavePassportReq {
    public String token;
    public String passportPicName;
    public String type;
    public String nationality;
    public String name;
    public String passportNo;
    public String birthday;
    public String expiryDate;
    public String gender;
    public String address;
    public String countryCode;

    public String ocrServiceProvider;

    /**
     * Builds a separate instance and copies all twelve fields one by one. A field added to the
     * class is not carried over unless a line for it is added here.
     */
    public SavePassportReq getSavePassport() {
        SavePassportReq savePassportReq = new SavePassportReq();
        savePassportReq.token  = this.token;
        savePassportReq.passportPicName = this.passportPicName;
        savePassportReq.type = this.type;
        savePassportReq.nationality = this.nationality;
        savePassportReq.name = this.name;
        savePassportReq.passportNo = this.passportNo;
        savePassportReq.birthday = this.birthday;
        savePassportReq.expiryDate = this.expiryDate;
        savePassportReq.gender = this.gender;
        savePassportReq.address = this.address;
        savePassportReq.countryCode = this.countryCode;

        savePassportReq.ocrServiceProvider = this.ocrServiceProvider;

        return savePassportReq;
    }

}
