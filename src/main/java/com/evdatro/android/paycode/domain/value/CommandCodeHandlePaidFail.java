/*
 * Command holder whose nested HandleFailedToPay payload pairs the trade order with the payment
 * error it met.
 */
package com.evdatro.android.paycode.domain.value;

public class CommandCodeHandlePaidFail {

    public CommandHandleFailedToPay HandleFailedToPay;

    public static class CommandHandleFailedToPay {
        public NewTradeOrderInfo tradeOrder;
        public NewPaymentError paymentError;
    }
}
