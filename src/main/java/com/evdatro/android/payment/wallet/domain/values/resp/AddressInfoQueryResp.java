/*
 * Mutable holder with public fields for the address information returned by addressInfoQuery.
 */
package com.evdatro.android.payment.wallet.domain.values.resp;

public class AddressInfoQueryResp {

    public String buildingName;
    public String apartmentNo;
    public String area;
    public String city;
}
