/*
 * Stand-in for the wallet backend's cash desk orders: what a feature hands the cash desk to pay
 * (a transfer, a top-up, a cash gift, a withdrawal, a bill share, ...). The feature's handler opens
 * the order for its payer and says what happens once it is paid; the app gets the order's link
 * (its "ft" parameter is the token), the cash desk finds the order by that token and pays it from
 * the payer's balance with pay(). Kept in State, like the rest of the backend's data.
 */
package com.evdatro.stub.backend;

import com.evdatro.stub.backend.Backend.Failure;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public final class CashDeskOrders {

    public static final String WAIT_PAY = "WAIT_PAY";
    public static final String PAID = "PAID";
    public static final String CLOSED = "CLOSED";

    /** Code of a payment refused for a balance below the order's amount. */
    public static final String CODE_INSUFFICIENT_BALANCE = "60001";

    public static final class Order {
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
        public String payeeUid;
        public String payeeName;
        public String status = WAIT_PAY;
        public final long createTime = System.currentTimeMillis();
        public long payTime;
        final Consumer<Order> onPaid;

        Order(String token, String orderNo, String bizType, String payerUid, BigDecimal amount, String currency,
              String orderDesc, boolean fundOut, Consumer<Order> onPaid) {
            this.token = token;
            this.orderNo = orderNo;
            this.bizType = bizType;
            this.payerUid = payerUid;
            this.amount = amount;
            this.currency = currency;
            this.orderDesc = orderDesc;
            this.fundOut = fundOut;
            this.onPaid = onPaid;
        }

        /** The link the app hands to the cash desk. */
        public String link() {
            return "cashdesk://order?ft=" + token;
        }
    }

    private CashDeskOrders() {
    }

    private static Map<String, Order> orders() {
        return Backend.state().slot("cashdesk.orders", LinkedHashMap::new);
    }

    /** Opens an order for payer; onPaid runs (under the backend's lock) once it is paid. */
    public static Order open(String bizType, String payerUid, BigDecimal amount, String currency, String orderDesc,
                             boolean fundOut, Consumer<Order> onPaid) {
        State st = Backend.state();
        Order order = new Order(st.randomHex(16), "CD" + System.currentTimeMillis() + st.randomHex(3), bizType,
                payerUid, amount, currency, orderDesc, fundOut, onPaid);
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
     * Pays the order from its payer's balance and runs what the feature asked for. Refused when the
     * order is not waiting for payment, or when the balance is below its amount.
     */
    public static void pay(Order order) {
        if (!WAIT_PAY.equals(order.status)) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "This order can't be paid any more.");
        }
        State.User payer = Backend.state().users.get(order.payerUid);
        if (payer == null) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "The payer of this order is unknown.");
        }
        if (payer.balance.compareTo(order.amount) < 0) {
            throw new Failure(CODE_INSUFFICIENT_BALANCE, "Your balance is not enough for this payment.");
        }
        payer.balance = payer.balance.subtract(order.amount);
        order.status = PAID;
        order.payTime = System.currentTimeMillis();
        if (order.onPaid != null) {
            order.onPaid.accept(order);
        }
    }

    /** Closes an order that was not paid. */
    public static void close(Order order) {
        if (WAIT_PAY.equals(order.status)) {
            order.status = CLOSED;
        }
    }
}
