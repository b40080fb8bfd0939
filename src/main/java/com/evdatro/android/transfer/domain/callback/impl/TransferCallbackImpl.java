/*
 * Gives every TransferCallback method an empty body, so a caller subclasses this and overrides
 * only the outcomes it handles.
 */
package com.evdatro.android.transfer.domain.callback.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.transfer.domain.callback.TransferCallback;
import com.evdatro.android.transfer.domain.value.TransferResult;

/**
 * Declared abstract though nothing in it is abstract, so it must be subclassed, often anonymously,
 * and any callback left alone is silently ignored.
 */
public abstract class TransferCallbackImpl implements TransferCallback {
    @Override
    public void onTransferSuccess(TransferResult transferResult) {
    }

    @Override
    public void onTransferFailure(ModelError error) {
    }

    @Override
    public void onTransferRejected(TransferResult transferResult) {
    }

    @Override
    public void onTransferRefund(TransferResult transferResult) {
    }

    @Override
    public void onTransferPageFinish() {
    }

    @Override
    public void onTransferPageBack() {
    }
}
