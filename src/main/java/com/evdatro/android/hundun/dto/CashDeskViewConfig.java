/*
 * Display settings for the cash desk, holding one flag, isDisplayPayee, built through create() and
 * printed by toString.
 */
package com.evdatro.android.hundun.dto;

public class CashDeskViewConfig {
    public final boolean isDisplayPayee;

    private CashDeskViewConfig(boolean isDisplayPayee) {
        this.isDisplayPayee = isDisplayPayee;
    }

    public static CashDeskViewConfig create(boolean isDisplayPayee) {
        return new CashDeskViewConfig(isDisplayPayee);
    }


    @Override
    public String toString() {
        return "CashDeskViewConfig{" +
                "isDisplayPayee=" + isDisplayPayee +
                '}';
    }
}
