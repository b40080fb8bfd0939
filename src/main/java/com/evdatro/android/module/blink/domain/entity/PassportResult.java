/*
 * Plain public string fields of a recognized passport, handed with its image to
 * BlinkPassportListener.onPassportSuccess; any field left unset stays null.
 */
package com.evdatro.android.module.blink.domain.entity;

/**
 * A recognized passport; dates are yyyy-MM-dd.
 */
public class PassportResult {
    public String resultType;
    public String type;
    public String name;
    public String passportNo;
    public String nationality;
    public String countryCode;
    public String birthDate;
    public String expiryDate;
    public String gender;
    public String address;
    public String ocrServiceProvider;
}
