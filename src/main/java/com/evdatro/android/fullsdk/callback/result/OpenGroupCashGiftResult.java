/*
 * Describes what happened when a group cash gift was opened: either a failure with a message or
 * one of four successes, each tied to a fixed CashGiftReceiveStatus. The private constructor keeps
 * the variants to the nested classes, which the static factories create fresh on each call. Base
 * getters give success with no status and no gift, and each variant overrides only what it knows,
 * so a Failed result reports null status and null gift.
 */
package com.evdatro.android.fullsdk.callback.result;

import com.evdatro.android.fullsdk.domain.value.CashGift;
import com.evdatro.android.fullsdk.domain.value.CashGiftReceiveStatus;

public abstract class OpenGroupCashGiftResult {
    private OpenGroupCashGiftResult() {
    }

    public boolean isSuccess() {
        return true;
    }

    public String errorMessage() {
        return null;
    }

    /**
     * Get the received cash gift, if result is {@link OpenGroupCashGiftResult#successWhenReceived(CashGift)}
     *
     * @return the received cash gift
     */
    public CashGift receivedCashGift() {
        // Only SuccessWhenReceived overrides this, so every other variant, including the three
        // other successes, yields null here.
        return null;
    }

    /**
     * Get receive status if result is
     * {@link OpenGroupCashGiftResult#successWhenReceived(CashGift)} or,
     * {@link OpenGroupCashGiftResult#successWhenExpired()} or,
     * {@link OpenGroupCashGiftResult#successWhenFinished()} or,
     * {@link OpenGroupCashGiftResult#successWhenHasBeenReceived()}
     *
     * @return CashGiftReceiveStatus
     */
    public CashGiftReceiveStatus cashGiftReceiveStatus() {
        // Failed does not override this, so a failed result gives null rather than a status; check
        // isSuccess() first.
        return null;
    }


    public static OpenGroupCashGiftResult failed(String message) {
        return new Failed(message);
    }

    public static OpenGroupCashGiftResult successWhenHasBeenReceived() {
        return new SuccessWhenHasBeenReceived();
    }

    public static OpenGroupCashGiftResult successWhenExpired() {
        return new SuccessWhenExpired();
    }

    public static OpenGroupCashGiftResult successWhenFinished() {
        return new SuccessWhenFinished();
    }

    /**
     * The gift is not null-checked, so a null argument still yields status Received with a null
     * gift.
     */
    public static OpenGroupCashGiftResult successWhenReceived(CashGift cashGift) {
        return new SuccessWhenReceived(cashGift);
    }

    private static class Failed extends OpenGroupCashGiftResult {
        private final String message;

        private Failed(String message) {
            this.message = message;
        }

        @Override
        public boolean isSuccess() {
            return false;
        }

        @Override
        public String errorMessage() {
            return message;
        }

    }

    /**
     * HasBeenReceived, Expired and Finished each carry no data; they differ only in the status
     * returned, and all keep the base isSuccess() of true.
     */
    private static class SuccessWhenHasBeenReceived extends OpenGroupCashGiftResult {
        private SuccessWhenHasBeenReceived() {
        }

        @Override
        public CashGiftReceiveStatus cashGiftReceiveStatus() {
            return CashGiftReceiveStatus.HasBeenReceived;
        }

    }

    private static class SuccessWhenExpired extends OpenGroupCashGiftResult {
        private SuccessWhenExpired() {
        }

        @Override
        public CashGiftReceiveStatus cashGiftReceiveStatus() {
            return CashGiftReceiveStatus.Expired;
        }

    }

    private static class SuccessWhenFinished extends OpenGroupCashGiftResult {
        private SuccessWhenFinished() {
        }

        @Override
        public CashGiftReceiveStatus cashGiftReceiveStatus() {
            return CashGiftReceiveStatus.Finished;
        }

    }

    private static class SuccessWhenReceived extends OpenGroupCashGiftResult {
        private final CashGift cashGift;

        private SuccessWhenReceived(CashGift cashGift) {
            this.cashGift = cashGift;
        }

        @Override
        public CashGiftReceiveStatus cashGiftReceiveStatus() {
            return CashGiftReceiveStatus.Received;
        }

        @Override
        public CashGift receivedCashGift() {
            return cashGift;
        }

    }

}
