package com.lorvatix.mobile.sipkeyboard;

import android.graphics.drawable.Drawable;

/**
 * 封装键的背景图
 */
final class KeyDrawables {
    private final Drawable plainDrawable;
    private final Drawable activeDrawable;
    private final Drawable shiftedDrawable;
    private final Drawable shiftedActiveDrawable;

    public KeyDrawables(Drawable plainDrawable, Drawable activeDrawable, Drawable shiftedDrawable, Drawable shiftedActiveDrawable) {
        this.plainDrawable = plainDrawable;
        this.activeDrawable = activeDrawable;
        this.shiftedDrawable = shiftedDrawable;
        this.shiftedActiveDrawable = shiftedActiveDrawable;
    }

    final Drawable selectDrawable(boolean shifted, boolean pressed) {
        if (pressed) {
            if (shifted) {
                return shiftedActiveDrawable;
            } else {
                return shiftedDrawable;
            }
        } else {
            if (shifted) {
                return activeDrawable;
            } else {
                return plainDrawable;
            }
        }
    }
}
