/*
 * Stand-in for the wallet backend's bill records: one record per user per movement of money (a
 * transfer sent and the same transfer received, a top-up, a withdrawal, ...). The handler classes that move
 * money add the records; the bill list and detail calls read them. Kept in State.
 */
package com.evdatro.stub.backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Bills {

    /** Money in. */
    public static final int INCOME = 1;
    /** Money out (the history list reads any direction other than 0 as money in). */
    public static final int EXPENSE = 0;

    public static final class Bill {
        public final String billId;
        public final String uid;
        public final int direction;
        public final BigDecimal amount;
        public final String currency;
        /** What it was: "Transfer", "Mobile top-up", ... */
        public final String productName;
        /** Product code of the business (what a bill list can be filtered by). */
        public final String productCode;
        /** The business order it belongs to (the trade number the feature keeps). */
        public final String tradeNo;
        public String memo;
        public final long createTime = System.currentTimeMillis();
        /** Name and value lines a bill's detail shows. */
        public final Map<String, String> details = new LinkedHashMap<>();

        Bill(String billId, String uid, int direction, BigDecimal amount, String currency, String productName,
             String productCode, String tradeNo) {
            this.billId = billId;
            this.uid = uid;
            this.direction = direction;
            this.amount = amount;
            this.currency = currency;
            this.productName = productName;
            this.productCode = productCode;
            this.tradeNo = tradeNo;
        }
    }

    private Bills() {
    }

    private static List<Bill> all() {
        return Backend.state().slot("bills", ArrayList::new);
    }

    public static Bill add(String uid, int direction, BigDecimal amount, String currency, String productName,
                           String productCode, String tradeNo, String memo) {
        Bill bill = new Bill("B" + System.currentTimeMillis() + Backend.state().randomHex(3), uid, direction, amount,
                currency, productName, productCode, tradeNo);
        bill.memo = memo;
        all().add(bill);
        return bill;
    }

    /** A user's bills, newest first. */
    public static List<Bill> of(String uid) {
        List<Bill> out = new ArrayList<>();
        List<Bill> all = all();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).uid.equals(uid)) {
                out.add(all.get(i));
            }
        }
        return out;
    }

    public static Bill byId(String billId) {
        for (Bill b : all()) {
            if (b.billId.equals(billId)) {
                return b;
            }
        }
        return null;
    }
}
