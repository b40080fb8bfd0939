/*
 * Reduces an order's outcome to pending, success or fail, each constant tied to an OrderType and
 * coded by one letter. Every order type reuses the same three letters P, S and F, so the static
 * table lists the constants per OrderType and with() searches only that list, matching
 * case-insensitively.
 */
package com.evdatro.android.cashdesk.domain.value.payment;

import com.evdatro.android.cashdesk.domain.value.result.OrderType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import static com.evdatro.android.cashdesk.domain.value.result.OrderType.DEPOSIT;
import static com.evdatro.android.cashdesk.domain.value.result.OrderType.FUNDOUT;
import static com.evdatro.android.cashdesk.domain.value.result.OrderType.GREENPOINT;
import static com.evdatro.android.cashdesk.domain.value.result.OrderType.TRADE;

public enum PaymentStatusResult {

    /**
     * Codes are single letters that recur under each OrderType below.
     */
    PayPending(TRADE, "P"),
    PaySUCCESS(TRADE, "S"),
    PayFAIL(TRADE, "F"),

    WithdrawPending(FUNDOUT, "P"),
    WithdrawSUCCESS(FUNDOUT, "S"),
    WithdrawFAIL(FUNDOUT, "F"),

    DepositPending(DEPOSIT, "P"),
    DepositSUCCESS(DEPOSIT, "S"),
    DepositFAIL(DEPOSIT, "F"),

    GPPending(GREENPOINT, "P"),
    GPSUCCESS(GREENPOINT, "S"),
    GPFAIL(GREENPOINT, "F");

    public final OrderType orderType;
    public final String code;

    PaymentStatusResult(OrderType orderType, String code) {
        this.orderType = orderType;
        this.code = code;
    }

    /**
     * Filled once by the static block; each OrderType list holds three entries, in P, S, F order.
     */
    private static Map<OrderType, List<PaymentStatusResult>> maps = new HashMap();

    static {
        {
            List<PaymentStatusResult> x = new ArrayList();
            x.add(DepositPending);
            x.add(DepositSUCCESS);
            x.add(DepositFAIL);
            maps.put(DEPOSIT, x);
        }
        {
            List<PaymentStatusResult> x = new ArrayList();
            x.add(WithdrawPending);
            x.add(WithdrawSUCCESS);
            x.add(WithdrawFAIL);
            maps.put(FUNDOUT, x);
        }
        {
            List<PaymentStatusResult> x = new ArrayList();
            x.add(PayPending);
            x.add(PaySUCCESS);
            x.add(PayFAIL);
            maps.put(TRADE, x);
        }
        {
            List<PaymentStatusResult> x = new ArrayList();
            x.add(GPPending);
            x.add(GPSUCCESS);
            x.add(GPFAIL);
            maps.put(GREENPOINT, x);
        }
    }

    /**
     * Example: with(FUNDOUT, "s") skips WithdrawPending and returns WithdrawSUCCESS; the same "s"
     * with GREENPOINT gives GPSUCCESS.
     */
    public static PaymentStatusResult with(OrderType orderType, String code) {
        Objects.requireNonNull(orderType, "orderType should not be null");
        Objects.requireNonNull(code, "code should not be null");
        List<PaymentStatusResult> list = maps.get(orderType);
        // Throws NullPointerException when the order type has no list in the table.
        Objects.requireNonNull(list);
        for (PaymentStatusResult x : list) {
            if (x.code.equalsIgnoreCase(code)) {
                return x;
            }
        }
        // Any code other than P, S or F, in either case, ends here with an unchecked
        // RuntimeException.
        throw new RuntimeException("impossible when PaymentStatus with");
    }
}
