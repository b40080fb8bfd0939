/*
 * Amount subtype that marks a Money value as the amount to withdraw, built through with.
 */
package com.evdatro.android.withdraw.domain.value;

/**
 * 提现金额
 */
public final class TransferAmount extends Amount {
    protected TransferAmount(Money value) {
        super(value);
    }

    public static TransferAmount with(Money value) {
        return new TransferAmount(value);
    }
}
