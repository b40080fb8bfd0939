/*
 * Response wrapping one KycAddressProperties with country, locality and street.
 */
package com.evdatro.android.hundun.dto.kyc;

public class KycReserveGeocodeResp {
    public KycAddressProperties addressProperties;
}
