/*
 * Holds only a target currency code, as a public, non-serializable field.
 */
package com.evdatro.android.hundun.dto.crypto;

public class CryptoExchangeRate {

    public String targetCurrencyCode;

}
