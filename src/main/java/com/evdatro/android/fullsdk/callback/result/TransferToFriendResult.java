/*
 * Carries a transfer-to-friend outcome as a Result with an error message on the left and the
 * friend Transfer on the right; isSuccess() checks for the right side.
 */
package com.evdatro.android.fullsdk.callback.result;

import com.evdatro.android.fullsdk.domain.value.Transfer;
import com.evdatro.android.modeling.domain.value.BaseValue;
import com.evdatro.android.unbreakable.Result;

public final class TransferToFriendResult extends BaseValue<Result<String, Transfer>> {

    protected TransferToFriendResult(Result<String, Transfer> value) {
        super(value);
    }

    public static TransferToFriendResult failed(String errorMessage) {
        return new TransferToFriendResult(Result.liftLeft(errorMessage));
    }

    public static TransferToFriendResult success(Transfer friendTransfer) {
        return new TransferToFriendResult(Result.liftRight(friendTransfer));
    }

    public boolean isSuccess() {
        return value.isRight();
    }

    public String errorMessage() {
        // Each accessor returns null when the other side is held, e.g. errorMessage() is null
        // after success(transfer).
        return value.leftValue().getOrElse(() -> null);
    }

    public Transfer friendTransfer() {
        return value.rightValue().getOrElse(() -> null);
    }

}
