/*
 * Groups what the cash desk starts from: the order, the optional discount and GP deduction
 * sections, the actually-paid section, the view settings, and an optional GP paid section. Built
 * only through create().
 */
package com.evdatro.android.hundun.dto;

import com.evdatro.android.hundun.HundunOption;

public final class CashDeskInitialization {
    public final CashDeskOrder cashDeskOrder;
    /**
     * discount, gpDeducted and gpPaid are HundunOption, so each may be absent; the order, paid
     * section and view config are plain references and are not null-checked.
     */
    public final HundunOption<CashDeskDiscount> discount;
    public final HundunOption<CashDeskGPDeducted> gpDeducted;
    public final CashDeskActuallyPaid actuallyPaid;
    public final CashDeskViewConfig viewConfig;
    public final HundunOption<CashDeskGPPaid> gpPaid;


    private CashDeskInitialization(CashDeskOrder cashDeskOrder, HundunOption<CashDeskDiscount> discount, HundunOption<CashDeskGPDeducted> gpDeducted, CashDeskActuallyPaid actuallyPaid, CashDeskViewConfig viewConfig, HundunOption<CashDeskGPPaid> gpPaid) {
        this.cashDeskOrder = cashDeskOrder;
        this.discount = discount;
        this.gpDeducted = gpDeducted;
        this.actuallyPaid = actuallyPaid;
        this.viewConfig = viewConfig;
        this.gpPaid = gpPaid;
    }

    public static CashDeskInitialization create(CashDeskOrder cashDeskOrder, HundunOption<CashDeskDiscount> discount, HundunOption<CashDeskGPDeducted> gpDeducted, CashDeskActuallyPaid actuallyPaid, CashDeskViewConfig viewConfig, HundunOption<CashDeskGPPaid> gpPaid) {
        return new CashDeskInitialization(cashDeskOrder, discount, gpDeducted, actuallyPaid, viewConfig, gpPaid);
    }

    @Override
    public String toString() {
        // Each part's own toString is nested in the output, so one call prints the whole tree of
        // order, discount, deduction and payment details.
        return "CashDeskInitialization{" +
                "cashDeskOrder=" + cashDeskOrder +
                ", discount=" + discount +
                ", gpDeducted=" + gpDeducted +
                ", actuallyPaid=" + actuallyPaid +
                ", viewConfig=" + viewConfig +
                ", gpPaid=" + gpPaid +
                '}';
    }
}
