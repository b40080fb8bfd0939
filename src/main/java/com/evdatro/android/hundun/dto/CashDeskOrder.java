/*
 * Immutable cash desk order: the order number, an optional description, the amount and currency,
 * the payer, payee and partner ids, and a business product code, set only through create().
 */
package com.evdatro.android.hundun.dto;

import com.evdatro.android.hundun.HundunOption;

public final class CashDeskOrder {
    public final String cashDeskOrderNo;
    /**
     * Only the description is optional; every other field is a plain reference, and none is
     * checked for null.
     */
    public final HundunOption<String> cashDeskOrderDescription;
    /**
     * amount and currencyCode are separate fields; this class does not tie the Amount to a
     * currency.
     */
    public final Amount amount;
    public final CurrencyCode currencyCode;
    public final String payerId;
    public final String payeeId;
    public final String partnerId;
    public final String bizProdCode;

    private CashDeskOrder(String cashDeskOrderNo, HundunOption<String> cashDeskOrderDescription, Amount amount, CurrencyCode currencyCode, String payerId, String payeeId, String partnerId, String bizProdCode) {
        this.cashDeskOrderNo = cashDeskOrderNo;
        this.cashDeskOrderDescription = cashDeskOrderDescription;
        this.amount = amount;
        this.currencyCode = currencyCode;
        this.payerId = payerId;
        this.payeeId = payeeId;
        this.partnerId = partnerId;
        this.bizProdCode = bizProdCode;
    }

    public static CashDeskOrder create(String cashDeskOrderNo, HundunOption<String> cashDeskOrderDescription, Amount amount, CurrencyCode currencyCode, String payerId, String payeeId, String partnerId, String bizProdCode) {
        return new CashDeskOrder(cashDeskOrderNo, cashDeskOrderDescription, amount, currencyCode, payerId, payeeId, partnerId, bizProdCode);
    }

    @Override
    public String toString() {
        // String fields are quoted and the others are not, so a null id prints as 'null' in quotes
        // while a null amount prints bare.
        return "CashDeskOrder{" +
                "cashDeskOrderNo='" + cashDeskOrderNo + '\'' +
                ", cashDeskOrderDescription=" + cashDeskOrderDescription +
                ", amount=" + amount +
                ", currencyCode=" + currencyCode +
                ", payerId='" + payerId + '\'' +
                ", payeeId='" + payeeId + '\'' +
                ", partnerId='" + partnerId + '\'' +
                ", bizProdCode='" + bizProdCode + '\'' +
                '}';
    }
}
