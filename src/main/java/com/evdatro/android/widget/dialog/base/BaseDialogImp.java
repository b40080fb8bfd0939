/*
 * Keeps the Context passed at construction in mContext for IDialog implementations.
 */
package com.evdatro.android.widget.dialog.base;

import android.content.Context;

public abstract class BaseDialogImp implements IDialog {
    protected Context mContext;

    public BaseDialogImp(Context context) {
        this.mContext = context;
    }
}
