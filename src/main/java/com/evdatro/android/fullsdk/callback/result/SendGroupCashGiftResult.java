/*
 * Holds the outcome of sending a group cash gift as a Result: an error message on the left or the
 * sent CashGift on the right.
 */
package com.evdatro.android.fullsdk.callback.result;

import com.evdatro.android.fullsdk.domain.value.CashGift;
import com.evdatro.android.modeling.domain.value.BaseValue;
import com.evdatro.android.unbreakable.Result;

public final class SendGroupCashGiftResult extends BaseValue<Result<String, CashGift>> {
    protected SendGroupCashGiftResult(Result<String, CashGift> value) {
        super(value);
    }

    public static SendGroupCashGiftResult success(CashGift sendRedPackResult) {
        return new SendGroupCashGiftResult(Result.lift(sendRedPackResult));
    }

    public static SendGroupCashGiftResult failed(String message) {
        return new SendGroupCashGiftResult(Result.liftLeft(message));
    }

    public boolean isSuccess() {
        return value.isRight();
    }

    public CashGift cashGift() {
        // The side not held is reported as null, so cashGift() is null on failure and
        // errorMessage() is null on success.
        return value.rightValue().getOrElse(() -> null);
    }

    public String errorMessage() {
        return value.leftValue().getOrElse(() -> null);
    }

}
