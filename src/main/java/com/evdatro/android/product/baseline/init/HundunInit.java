package com.evdatro.android.product.baseline.init;

import android.content.Context;

import com.evdatro.android.product.baseline.init.legacy.HundunFeature;

/**
 * Process-wide entry that starts the HundunSDK with this device's runtime info (HundunFeature).
 */
public final class HundunInit {

    private static class LazyHolder {
        private static final HundunInit instance = new HundunInit();
    }

    private HundunInit() {
    }

    public static HundunInit getInstance() {
        return LazyHolder.instance;
    }

    public void initModule(Context context) {
        new HundunFeature(context).initModule();
    }
}
