/*
 * Enumerates the two tokenization models, Merchant and Gateway, as fixed constants.
 */
package com.evdatro.android.cashdesk.domain.value;

public enum TokenizationModel {
    Merchant, Gateway
}
