/*
 * Maps raw status codes to typed statuses, each bound to an OrderType. Codes such as SUCCESS and
 * FAIL repeat across order types, so a static table groups the constants per OrderType and with()
 * searches only the group for the given type. The static initializer fills the table once when the
 * enum loads, so callers need no setup before looking up a status.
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

public enum PaymentStatus {

    PayPAYING(TRADE, "PAYING"),
    PayPAID(TRADE, "PAID"),
    PaySUCCESS(TRADE, "SUCCESS"),
    PayFAIL(TRADE, "FAIL"),

    WithdrawINIT(FUNDOUT, "INIT"),
    WithdrawAPPLY(FUNDOUT, "APPLY"),
    WithdrawSUBMIT(FUNDOUT, "SUBMIT"),
    WithdrawSUCCESS(FUNDOUT, "SUCCESS"),
    WithdrawFAIL(FUNDOUT, "FAIL"),
    WithdrawREFUNDED(FUNDOUT, "REFUNDED"),

    DepositPENDING(DEPOSIT, "PENDING"),
    DepositSUCCESS(DEPOSIT, "SUCCESS"),
    DepositFAIL(DEPOSIT, "FAIL"),
    DepositREFUND(DEPOSIT, "REFUND"),

    GPPAYING(GREENPOINT,"PAYING"),
    GPPAID(GREENPOINT,"PAID"),
    GPSUCCESS(GREENPOINT,"SUCCESS"),
    GPFAIL(GREENPOINT,"FAIL"),
    GPRollinProcess(GREENPOINT, "ROLLING_PROCESS"),
    GPRollinSuccess(GREENPOINT, "ROLLING_SUCCESS");

    /**
     * Order type whose list in the lookup table holds this constant.
     */
    public final OrderType orderType;
    public final String code;

    PaymentStatus(OrderType orderType, String code) {
        this.orderType = orderType;
        this.code = code;
    }

    /**
     * Per-order-type lists used by with(); the enum's values() is not consulted, so a new constant
     * must also be added to its list here or with() can never return it.
     */
    private static Map<OrderType, List<PaymentStatus>> maps = new HashMap();

    static {
        {
            List<PaymentStatus> x = new ArrayList();
            x.add(DepositFAIL);
            x.add(DepositPENDING);
            x.add(DepositREFUND);
            x.add(DepositSUCCESS);
            maps.put(DEPOSIT, x);
        }
        {
            List<PaymentStatus> x = new ArrayList();
            x.add(WithdrawINIT);
            x.add(WithdrawAPPLY);
            x.add(WithdrawSUBMIT);
            x.add(WithdrawSUCCESS);
            x.add(WithdrawFAIL);
            x.add(WithdrawREFUNDED);
            maps.put(FUNDOUT, x);
        }
        {
            List<PaymentStatus> x = new ArrayList();
            x.add(PayPAYING);
            x.add(PayPAID);
            x.add(PaySUCCESS);
            x.add(PayFAIL);
            maps.put(TRADE, x);
        }
        {
            List<PaymentStatus> x = new ArrayList();
            x.add(GPPAYING);
            x.add(GPPAID);
            x.add(GPSUCCESS);
            x.add(GPFAIL);
            x.add(GPRollinProcess);
            x.add(GPRollinSuccess);
            maps.put(GREENPOINT, x);
        }
    }

    /**
     * Example: with(TRADE, "success") passes PayPAYING and PayPAID, then matches PaySUCCESS
     * ignoring case; with(DEPOSIT, "SUCCESS") returns DepositSUCCESS instead.
     */
    public static PaymentStatus with(OrderType orderType, String code) {
        Objects.requireNonNull(orderType, "orderType should not be null");
        Objects.requireNonNull(code, "code should not be null");
        List<PaymentStatus> list = maps.get(orderType);
        // An OrderType with no list in the table makes this throw NullPointerException.
        Objects.requireNonNull(list);
        for (PaymentStatus x : list) {
            if (x.code.equalsIgnoreCase(code)) {
                return x;
            }
        }
        // Reached when the code is not in that type's list, such as "PAID" for DEPOSIT, and
        // surfaces as an unchecked RuntimeException.
        throw new RuntimeException("impossible when PaymentStatus with");
    }
}
