package com.evdatro.android.hundun.dto;

/**
 * Closed result type for a payment-code trade lookup, with six variants: not found, success with
 * paid info, failure with an error, processing, jumping to the cash desk, and identifying with a
 * cash desk token and hint. The private constructor limits subclasses to the nested classes, so
 * callers can branch with instanceof over exactly these cases. Every variant except NotFound
 * carries the TradeOrder it refers to.
 */
public abstract class CpcTradeState {
    private CpcTradeState(){}

    /**
     * Always returns the same NotFound instance, so identity comparison against notFound() works,
     * unlike the other factories, which allocate a new object on each call.
     */
    public static CpcTradeState notFound(){
         return NotFound.instance;
    }

    public static CpcTradeState success(TradeOrder tradeOrder, PaidInfo paidInfo){
        return new Success(tradeOrder, paidInfo);
    }

    public static CpcTradeState failure(TradeOrder tradeOrder, PaymentError error){
        return new Failure(tradeOrder, error);
    }

    public static CpcTradeState processing(TradeOrder tradeOrder){
        return new Processing(tradeOrder);
    }

    public static CpcTradeState jumpingCashDesk(TradeOrder tradeOrder){
        return new JumpingCashDesk(tradeOrder);
    }

    /**
     * Argument order is token, then order, then hint; the token and hint are both Strings, so a
     * swap would still compile.
     */
    public static CpcTradeState identifying(String cashDeskToken, TradeOrder tradeOrder, String identifyHint) {
        return new Identifying(cashDeskToken, tradeOrder, identifyHint);
    }
    public static final class NotFound extends CpcTradeState{
        /**
         * Eagerly created singleton; the private constructor stops any second instance.
         */
        private static NotFound instance = new NotFound();
        private NotFound(){}
    }

    public static final class Success extends CpcTradeState{
        public final TradeOrder tradeOrder;
        public final PaidInfo paidInfo;

        private Success(TradeOrder tradeOrder, PaidInfo paidInfo) {
            this.tradeOrder = tradeOrder;
            this.paidInfo = paidInfo;
        }
    }

    public static final class Failure extends CpcTradeState{
        public final TradeOrder tradeOrder;
        public final PaymentError paymentError;

        private Failure(TradeOrder tradeOrder, PaymentError paymentError) {
            this.tradeOrder = tradeOrder;
            this.paymentError = paymentError;
        }
    }

    public static final class Processing extends CpcTradeState{
        public final TradeOrder tradeOrder;

        private Processing(TradeOrder tradeOrder) {
            this.tradeOrder = tradeOrder;
        }
    }

    public static final class JumpingCashDesk extends CpcTradeState {
        public final TradeOrder tradeOrder;

        private JumpingCashDesk(TradeOrder tradeOrder) {
            this.tradeOrder = tradeOrder;
        }
    }

    public static final class Identifying extends CpcTradeState {
        public final String cashDeskToken;
        public final TradeOrder tradeOrder;
        public final String identifyHint;

        private Identifying(String cashDeskToken, TradeOrder tradeOrder,String identifyHint) {
            this.cashDeskToken = cashDeskToken;
            this.tradeOrder = tradeOrder;
            this.identifyHint = identifyHint;
        }
    }
}
