package com.evdatro.android.module.blink.domain.entity;

/**
 * A recognized Emirates ID; dates are yyyy-MM-dd, the paths point at the saved side images.
 */
public class EIDResult {
    public String resultType;
    public String name;
    public String idn;
    public String certNo;
    public String nationality;
    public String birthDate;
    public String expiryDate;
    public String gender;
    public String mrzText;
    public String ocrServiceProvider;
    public String frontPath;
    public String backPath;
}
