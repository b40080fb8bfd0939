/*
 * Deprecated initializer whose init ignores the context and does nothing.
 */
package com.evdatro.android.collecode.view;

import android.content.Context;

@Deprecated
public class CollectCodeModuleInit {

    public static void init(Context mContext) {
    }
}
