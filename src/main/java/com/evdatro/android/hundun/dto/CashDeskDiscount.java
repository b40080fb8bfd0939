/*
 * Coupon state for a cash desk order: the chosen coupon, a selectable flag, the available coupons,
 * the deducted amount and its currency, created only through create().
 */
package com.evdatro.android.hundun.dto;

import java.util.List;

public final class CashDeskDiscount {

    /**
     * selected is a plain Coupon, not a HundunOption, and nothing checks that it appears in
     * coupons.
     */
    public final Coupon selected;
    public final boolean selectable;
    /**
     * The list is kept by reference, not copied, so changes the caller makes to it after create()
     * show through this object.
     */
    public final List<Coupon> coupons;
    public final Amount deducted;
    public final CurrencyCode currencyCode;

    private CashDeskDiscount(Coupon selected, boolean selectable, List<Coupon> coupons, Amount deducted, CurrencyCode currencyCode) {
        this.selected = selected;
        this.selectable = selectable;
        this.coupons = coupons;
        this.deducted = deducted;
        this.currencyCode = currencyCode;
    }

    public static CashDeskDiscount create(Coupon selected, boolean selectable, List<Coupon> coupons, Amount deducted, CurrencyCode currencyCode) {
        return new CashDeskDiscount(selected, selectable, coupons, deducted, currencyCode);
    }

    @Override
    public String toString() {
        return "CashDeskDiscount{" +
                "selected=" + selected +
                ", selectable=" + selectable +
                ", coupons=" + coupons +
                ", deducted=" + deducted +
                ", currencyCode=" + currencyCode +
                '}';
    }
}
