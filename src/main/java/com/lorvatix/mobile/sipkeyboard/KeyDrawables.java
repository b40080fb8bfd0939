/*
 * Holds the four background drawables of one key, plain, shifted, pressed and shifted-pressed, and
 * returns the one matching a key's shift and pressed state.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.graphics.drawable.Drawable;

/**
 * 封装键的背景图
 */
final class KeyDrawables {
    private final Drawable plainDrawable;
    private final Drawable shiftedDrawable;
    private final Drawable pressedDrawable;
    private final Drawable shiftedPressedDrawable;

    public KeyDrawables(Drawable plainDrawable, Drawable shiftedDrawable, Drawable pressedDrawable, Drawable shiftedPressedDrawable) {
        this.plainDrawable = plainDrawable;
        this.shiftedDrawable = shiftedDrawable;
        this.pressedDrawable = pressedDrawable;
        this.shiftedPressedDrawable = shiftedPressedDrawable;
    }

    /**
     * Pressed is checked first, then shift, so pressed with shift gives shiftedPressedDrawable.
     */
    final Drawable selectDrawable(boolean shifted, boolean pressed) {
        if (pressed) {
            if (shifted) {
                return shiftedPressedDrawable;
            } else {
                return pressedDrawable;
            }
        } else {
            if (shifted) {
                return shiftedDrawable;
            } else {
                return plainDrawable;
            }
        }
    }
}
