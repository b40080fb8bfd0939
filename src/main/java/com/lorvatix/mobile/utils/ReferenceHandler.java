package com.lorvatix.mobile.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its owner weakly and drops messages once the owner is gone.
 */
public abstract class ReferenceHandler extends Handler {
    private final WeakReference<Object> reference;

    protected ReferenceHandler(Object reference, Looper looper) {
        super(looper);
        this.reference = new WeakReference<>(reference);
    }

    @Override
    public final void handleMessage(Message msg) {
        Object ref = reference.get();
        if (ref != null) {
            handleMessageWithReference(msg, ref);
        }
    }

    public abstract void handleMessageWithReference(Message msg, Object reference);
}
