package com.evdatro.android.eatm.domain.entity;

import java.io.Serializable;

/**
 * One eATM cash-in or cash-out order: amount, store and merchant, and its state.
 */
public class CashOrderItemBean implements Serializable {
    public AmountBean amount;
    public String merchantName;
    public String storeName;
    public String status;

    public static class AmountBean implements Serializable {
        public String amount;
        public String currency;
    }
}
