/*
 * Command holder whose nested HandlePaid payload pairs the trade order with its NewPaidInfo
 * result.
 */
package com.evdatro.android.paycode.domain.value;

public class CommandCodeHandlePaidSuc {

   public CommandHandlePaid HandlePaid;

    public static class CommandHandlePaid {
        public NewTradeOrderInfo tradeOrder;
        public NewPaidInfo paymentResult;
    }
}
