/*
 * Represents the result of opening the cash desk: Failed carries a message, while Success carries
 * an OpenCashDeskStatus and a PayResultWrap. The base class answers success with no data, and each
 * subclass overrides only the getters it fills, so a getter a variant does not fill returns null.
 */
package com.evdatro.android.fullsdk.callback.result;

import com.evdatro.android.fullsdk.domain.value.OpenCashDeskStatus;
import com.evdatro.cashdesk.api.PayResultWrap;

public abstract class OpenCashDeskResult {
    public static OpenCashDeskResult failed(String message) {
        return new Failed(message);
    }

    public static OpenCashDeskResult completed(PayResultWrap payResultWrap) {
        return new Success(OpenCashDeskStatus.Completed, payResultWrap);
    }

    /**
     * A cancel still counts as success: isSuccess() is true, the status is Canceled and
     * payResultWrap() returns null, so callers must check the status before reading the payment
     * result.
     */
    public static OpenCashDeskResult canceled() {
        return new Success(OpenCashDeskStatus.Canceled, null);
    }

    public boolean isSuccess() {
        return true;
    }

    public String errorMessage() {
        return null;
    }

    public OpenCashDeskStatus openCashDeskStatus() {
        return null;
    }

    public PayResultWrap payResultWrap() {
        return null;
    }

    public static class Failed extends OpenCashDeskResult {
        private final String message;

        /**
         * The message is stored as given, with no null check, and errorMessage() returns it
         * unchanged.
         */
        public Failed(String message) {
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

    public static class Success extends OpenCashDeskResult {
        private final OpenCashDeskStatus openCashDeskStatus;
        private final PayResultWrap payResultWrap;

        public Success(OpenCashDeskStatus openCashDeskStatus, PayResultWrap payResultWrap) {
            this.openCashDeskStatus = openCashDeskStatus;
            this.payResultWrap = payResultWrap;
        }

        @Override
        public boolean isSuccess() {
            return true;
        }

        @Override
        public OpenCashDeskStatus openCashDeskStatus() {
            return openCashDeskStatus;
        }

        @Override
        public PayResultWrap payResultWrap() {
            return payResultWrap;
        }
    }
}
