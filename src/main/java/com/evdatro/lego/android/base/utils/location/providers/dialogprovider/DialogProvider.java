/*
 * Base for supplying a dialog view built from a Context: subclasses implement getDialog, while the
 * listener that reacts to the dialog is stored here.
 */
package com.evdatro.lego.android.base.utils.location.providers.dialogprovider;

import android.content.Context;

import com.evdatro.lego.android.base.utils.location.listener.DialogListener;

import java.lang.ref.WeakReference;

public abstract class DialogProvider {

    /**
     * Weak so the provider does not keep the listener alive; setDialogListener must run before
     * getDialogListener, which returns null once the listener is collected.
     */
    private WeakReference<DialogListener> weakDialogListener;

    public void setDialogListener(DialogListener dialogListener) {
        this.weakDialogListener = new WeakReference<>(dialogListener);
    }

    public DialogListener getDialogListener() {
        return weakDialogListener.get();
    }

    public abstract DialogViewInterface getDialog(Context context);
}
