/*
 * Currency choices, each tied to the view id of the radio button that represents it in the
 * currency popup.
 */
package com.evdatro.android.crypto.view.widget;

import android.text.TextUtils;

import com.evdatro.android.crypto.view.R;

public enum CryptoCurrency {
    AED(R.id.id_crypto_currency_aed, "AED"),
    USD( R.id.id_crypto_currency_usd,"USD");

    public int id;

    public String currency;

    CryptoCurrency(int id, String currency){
        this.id = id;
        this.currency = currency;
    }

    /**
     * Matches by currency code; an unknown code or null falls back to AED.
     */
    public static CryptoCurrency build(String currency){
        CryptoCurrency[] values = CryptoCurrency.values();
        for (CryptoCurrency value : values) {
            if (TextUtils.equals(value.currency, currency)) {
                return value;
            }
        }
        return CryptoCurrency.AED;
    }
}
