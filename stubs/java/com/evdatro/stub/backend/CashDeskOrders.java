/*
 * Stand-in for the wallet backend's cash desk orders of TransferHandlers' features: what a feature hands
 * the cash desk to pay (a transfer, a top-up, a cash gift, a withdrawal, a bill share, ...). Each
 * is an order of the cash desk's own book (WalletHandlers), opened for its payer, with
 * what the feature does once it is paid; the app gets the order's cash desk link (its "ft"
 * parameter is the token), and the cash desk pays it. Kept in State, like the rest of the
 * backend's data.
 */
package com.evdatro.stub.backend;

import com.evdatro.stub.backend.Backend.Failure;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

public final class CashDeskOrders {

    public static final String WAIT_PAY = "WAIT_PAY";
    public static final String PAID = "PAID";
    public static final String CLOSED = "CLOSED";

    /** Code of a payment refused for a balance below the order's amount (the cash desk's). */
    public static final String CODE_INSUFFICIENT_BALANCE = WalletHandlers.CODE_INSUFFICIENT_BALANCE;

    public static final class Order {
        /** The cash desk's order. */
        public final WalletHandlers.Order desk;
        public final String token;
        public final String orderNo;
        /** The cash desk's business type (TRANSFER, PAY, WITHDRAW, CASH_OUT, ...). */
        public final String bizType;
        public final String payerUid;
        public final BigDecimal amount;
        public final String currency;
        /** What the desk shows the payer: what the money is for. */
        public final String orderDesc;
        /** Money leaving the wallet (a withdrawal) rather than a payment to someone in it. */
        public final boolean fundOut;
        public String status = WAIT_PAY;
        public final long createTime = System.currentTimeMillis();
        public long payTime;

        Order(WalletHandlers.Order desk, String bizType, String payerUid, String orderDesc, boolean fundOut) {
            this.desk = desk;
            this.token = desk.token;
            this.orderNo = desk.orderNo;
            this.bizType = bizType;
            this.payerUid = payerUid;
            this.amount = desk.amount;
            this.currency = desk.currency;
            this.orderDesc = orderDesc;
            this.fundOut = fundOut;
        }

        /** The link the app hands to the cash desk. */
        public String link() {
            return WalletHandlers.cashierUrl(desk);
        }
    }

    private CashDeskOrders() {
    }

    private static Map<String, Order> orders() {
        return Backend.state().slot("cashdesk.orders", LinkedHashMap::new);
    }

    /** Opens an order for payer to pay payee; onPaid runs (under the backend's lock) once the cash desk has paid it. */
    public static Order open(String bizType, String payerUid, String payeeName, BigDecimal amount, String currency, String orderDesc,
                             boolean fundOut, Consumer<Order> onPaid) {
        State st = Backend.state();
        WalletHandlers.Order desk = new WalletHandlers.Order("tk" + st.randomHex(12),
                "CD" + st.randomHex(8).toUpperCase(Locale.ROOT), bizType, amount.setScale(2, RoundingMode.HALF_UP),
                currency, payeeName, "WALLET");
        desk.desc = orderDesc;
        desk.payerUid = payerUid;
        Order order = new Order(desk, bizType, payerUid, orderDesc, fundOut);
        desk.onPaid = () -> {
            order.status = PAID;
            order.payTime = desk.gmtPay;
            if (onPaid != null) {
                onPaid.accept(order);
            }
        };
        WalletHandlers.data().orders.put(desk.token, desk);
        orders().put(order.token, order);
        return order;
    }

    /** The order of a token (or of a link holding it), or null. */
    public static Order byToken(String token) {
        if (token == null) {
            return null;
        }
        int ft = token.indexOf("ft=");
        return orders().get(ft >= 0 ? token.substring(ft + 3).split("&")[0] : token);
    }

    public static Order byOrderNo(String orderNo) {
        for (Order o : orders().values()) {
            if (o.orderNo.equals(orderNo)) {
                return o;
            }
        }
        return null;
    }

    /**
     * Pays the order from its payer's balance, as the cash desk does when the balance is chosen.
     * Refused when the order is not waiting for payment, or when the balance is below its amount.
     */
    public static void pay(Order order) {
        synchronized (Backend.state()) {
            if (!WAIT_PAY.equals(order.status)) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "This order can't be paid any more.");
            }
            State.User payer = Backend.state().users.get(order.payerUid);
            if (payer == null) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "The payer of this order is unknown.");
            }
            order.desk.methodShortNo = "BAL";
            WalletHandlers.pay(Backend.state(), payer, order.desk);
        }
    }

    /** Closes an order that was not paid. */
    public static void close(Order order) {
        if (WAIT_PAY.equals(order.status)) {
            order.status = CLOSED;
            order.desk.status = "FAIL";
        }
    }
}
