/*
 * Taxi order states, parcelled by ordinal in ItcTaxiResp.OrderBean, so order matters.
 */
package com.evdatro.android.hundun.dto.transfer;

public enum TaxiOrderStatus {
    CREATED,
    PROCESSING,
    SUCCESS,
    FAILURE,
}
