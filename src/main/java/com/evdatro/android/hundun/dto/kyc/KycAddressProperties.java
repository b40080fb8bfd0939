/*
 * Plain holder of three address strings, nested in the reverse-geocode response.
 */
package com.evdatro.android.hundun.dto.kyc;

public class KycAddressProperties {
    public String country;
    public String locality;
    public String street;
}
