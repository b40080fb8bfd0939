/*
 * Growable collection of PaymentMethodItem entries. It starts empty through empty() and is filled
 * with addItem.
 */
package com.evdatro.android.hundun.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付通道集合
 */
public final class PaymentMethods {

    /**
     * 支付通道
     */
    public final List<PaymentMethodItem> payment_methods;

    private PaymentMethods(List<PaymentMethodItem> payment_methods) {
        this.payment_methods = payment_methods;
    }

    /**
     * Each call makes a fresh ArrayList, so separate instances never share a backing list.
     */
    public static PaymentMethods empty() {
        return new PaymentMethods(new ArrayList<PaymentMethodItem>());
    }

    /**
     * Appends at the end; insertion order is kept and duplicates are not filtered. The final field
     * fixes only the list reference, not its contents.
     */
    public void addItem(PaymentMethodItem item) {
        payment_methods.add(item);
    }

    @Override
    public String toString() {
        return "PaymentMethods{" +
                "items=" + payment_methods +
                '}';
    }
}
