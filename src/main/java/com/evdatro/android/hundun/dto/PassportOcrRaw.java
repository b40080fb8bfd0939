/*
 * Flat, immutable record of passport details together with the path of a picture file. Birthday
 * and expiry dates are split into separate int year, month and day parts. The constructor stores
 * every value as given with no range check, so a month of 0 or 13 passes through unchanged.
 */
package com.evdatro.android.hundun.dto;

public class PassportOcrRaw {
    /**
     * Takes fourteen positional arguments, many of them neighbouring ints and Strings, so swapping
     * the birthday and expiry triples would still compile.
     */
    public PassportOcrRaw(String picFilePath, String passportType, String passportName, String passportNo, String nationality, int birthdayYear, int birthdayMonth, int birthdayDay, String gender, String address, String countryCode, int expiryYear, int expiryMonth, int expiryDay) {
        this.picFilePath = picFilePath;
        this.passportType = passportType;
        this.passportName = passportName;
        this.passportNo = passportNo;
        this.nationality = nationality;
        this.birthdayYear = birthdayYear;
        this.birthdayMonth = birthdayMonth;
        this.birthdayDay = birthdayDay;
        this.gender = gender;
        this.address = address;
        this.countryCode = countryCode;
        this.expiryYear = expiryYear;
        this.expiryMonth = expiryMonth;
        this.expiryDay = expiryDay;
    }
    public final String picFilePath;
    public final String passportType;
    public final String passportName;
    public final String passportNo;
    public final String nationality;
    public final int birthdayYear;
    public final int birthdayMonth;
    public final int birthdayDay;
    public final String gender;
    public final String address;
    public final String countryCode;
    public final int expiryYear;
    public final int expiryMonth;
    public final int expiryDay;
}
