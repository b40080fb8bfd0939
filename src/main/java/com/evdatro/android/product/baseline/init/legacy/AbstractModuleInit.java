/*
 * Base for one-shot set-up: init runs the subclass's initModule once per instance, setting the
 * flag only after it returns, so a throw allows a retry.
 */
package com.evdatro.android.product.baseline.init.legacy;

import android.content.Context;

public abstract class AbstractModuleInit {

    protected final Context context;
    private boolean initialized;

    public AbstractModuleInit(Context context) {
        this.context = context;
    }

    public final void init() {
        if (!initialized) {
            initModule();
            initialized = true;
        }
    }

    protected abstract void initModule();

}
