/*
 * Keeps a one-time initialization flag. The stored "widget_init" value is read once at class load,
 * and initialize() writes it back as true and sets both in-memory flags.
 */
package com.evdatro.android.base.help;

import com.evdatro.lego.android.base.utils.SPUtils;

public class InitHelp {
    private static boolean isExit = SPUtils.getInstance().getBoolean("widget_init");
    private static boolean initialized = false;

    public static boolean isInitialized() {
        // without the stored flag the widget counts as initialized
        if (!isExit) {
            return true;
        }
        // When the stored flag is set, this reports true only after initialize() has run in this
        // process.
        return initialized;
    }

    /**
     * 保存初始化标记并标记为已初始化
     */
    public static void initialize() {
        SPUtils.getInstance().put("widget_init", true);
        isExit = true;
        initialized = true;
    }
}
