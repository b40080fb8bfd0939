/*
 * Wraps a TransferState as a typed value that reports a transfer's progress, built through with.
 */
package com.evdatro.android.withdraw.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class TransferProgressData extends BaseValue<TransferState> {

    protected TransferProgressData(TransferState value) {
        super(value);
    }

    public static TransferProgressData with(TransferState value) {
        return new TransferProgressData(value);
    }
}
