/*
 * Reports how an opened transfer ended: Failed with a message, or Success pairing a TransferStatus
 * (Accepted, Rejected or Refunded) with the Transfer. The private constructor limits subclasses to
 * these two nested ones, built through the static factories.
 */
package com.evdatro.android.fullsdk.callback.result;

import com.evdatro.android.fullsdk.domain.value.Transfer;
import com.evdatro.android.fullsdk.domain.value.TransferStatus;

public abstract class OpenTransferResult {
    private OpenTransferResult() {
    }

    public static OpenTransferResult failed(String message) {
        return new Failed(message);
    }

    public static OpenTransferResult accepted(Transfer transfer) {
        return new Success(TransferStatus.Accepted, transfer);
    }

    /**
     * Rejected and refunded transfers are still successes: isSuccess() is true and only the status
     * tells the outcome.
     */
    public static OpenTransferResult rejected(Transfer transfer) {
        return new Success(TransferStatus.Rejected, transfer);
    }

    public static OpenTransferResult refunded(Transfer transfer) {
        return new Success(TransferStatus.Refunded, transfer);
    }

    public boolean isSuccess() {
        return true;
    }

    public String errorMessage() {
        return null;
    }

    public TransferStatus transferStatus() {
        return null;
    }

    public Transfer transfer() {
        return null;
    }

    private static class Success extends OpenTransferResult {
        private final TransferStatus transferStatus;
        private final Transfer transfer;

        private Success(TransferStatus transferStatus, Transfer transfer) {
            this.transferStatus = transferStatus;
            this.transfer = transfer;
        }

        public Transfer transfer() {
            return transfer;
        }

        public TransferStatus transferStatus() {
            return transferStatus;
        }

    }

    private static class Failed extends OpenTransferResult {
        private final String message;

        /**
         * The message is kept as given, with no null check.
         */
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

}
