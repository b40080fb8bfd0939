/*
 * Geocode request whose only field wraps one LatLngInfo coordinate pair.
 */
package com.evdatro.android.hundun.dto.kyc;

public class GoogleGeocodeRequest {
    public LatLngInfo latLng;
}
