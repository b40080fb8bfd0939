/*
 * Tracks one key: its bounds, its default style and drawables, and an optional override style that
 * takes precedence in every getter. Colors, drawables and icons use the shift variant only when
 * both the caller's shift flag and the key's shiftEnabled are true. swapStyle exchanges the
 * effective styles of two keys, which is how shuffling moves labels while bounds stay put.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 键的状态
 */
final class KeyState {
    // 键的范围，包括点击判定范围
    final Rect bounds;
    final Rect touchBounds;
    // 默认的键描述符
    final KeyDescriptor defaultStyle;
    // 默认键的所有图形资源
    private final KeyDrawables defaultDrawables;
    // 自定义样式描述符
    KeyDescriptor overrideStyle;
    // 自定义键的所有图形资源
    private KeyDrawables customDrawables;
    // 是否启用shift样式
    boolean shiftEnabled;

    /**
     * 键的状态
     *
     * @param bounds           键的范围，包括点击判定范围
     * @param touchBounds      键的点击判定范围
     * @param defaultStyle     默认的键描述符
     * @param defaultDrawables 默认键的所有图形资源
     */
    KeyState(Rect bounds, Rect touchBounds, KeyDescriptor defaultStyle, KeyDrawables defaultDrawables) {
        this.bounds = bounds;
        this.touchBounds = touchBounds;
        this.defaultStyle = defaultStyle;
        this.defaultDrawables = defaultDrawables;
    }

    /**
     * Custom drawables, when set, replace the defaults for every shift and pressed state.
     */
    private KeyDrawables resolveDrawables() {
        if (customDrawables != null) {
            return customDrawables;
        } else {
            return defaultDrawables;
        }
    }

    /**
     * A key whose shiftEnabled is false always gets its unshifted colors, icons and drawable,
     * whatever the caller passes.
     */
    private boolean isShiftActive(boolean param) {
        return param
                && shiftEnabled;
    }

    final int getColor(boolean shifted, boolean pressed) {
        boolean shiftActive = isShiftActive(shifted);
        KeyDescriptor style = getStyle();
        if (pressed) {
            if (shiftActive) {
                return style.shiftPressedColor;
            } else {
                return style.pressedColor;
            }
        } else {
            if (shiftActive) {
                return style.shiftColor;
            } else {
                return style.color;
            }
        }
    }

    /**
     * 获取键的图形
     *
     * @param shifted     shift键是否按下
     * @param invertShift 是否反转键码为-1的键的shift状态
     * @param pressed     键本身是否按下
     * @return 键的背景图形
     */
    final Drawable getKeyDrawable(boolean shifted, boolean invertShift, boolean pressed) {
        boolean shiftActive = isShiftActive(shifted);
        // 键码为-1的键需要单独处理
        if (getStyle().code == -1) {
            if (invertShift) {
                if (shiftActive) {
                    shiftActive = false;
                } else {
                    shiftActive = true;
                }
            }
        }
        return resolveDrawables().selectDrawable(shiftActive, pressed);
    }

    final KeyDescriptor getStyle() {
        if (overrideStyle != null) {
            return overrideStyle;
        } else {
            return defaultStyle;
        }
    }

    /**
     * 获取键的文本显示
     *
     * @param isShiftPressed 是否获取shift状态下的文本
     * @return 键的文本
     */
    final String getLabel(boolean isShiftPressed) {
        KeyDescriptor style = getStyle();
        // Unlike the other getters, the label ignores shiftEnabled and follows the caller's flag
        // directly.
        if (isShiftPressed) {
            return style.shiftLabel;
        } else {
            return style.label;
        }
    }

    /**
     * 交换2个键的样式.<br/>
     * 该方法用于乱序算法中的键交换.<br/>
     *
     * @param anotherKey key
     */
    final void swapStyle(KeyState anotherKey) {
        // The effective style is read before overrideStyle is replaced, so a key with no override
        // hands over its default; after the swap both keys carry overrides.
        KeyDescriptor defaultStyle1 = getStyle();
        overrideStyle = anotherKey.getStyle();
        anotherKey.overrideStyle = defaultStyle1;

    }

    final Drawable getIconDrawable(boolean shifted, boolean pressed, boolean iconShifted) {
        boolean shiftActive = isShiftActive(shifted);
        KeyDescriptor style = getStyle();
        // iconShifted selects the alt icon set first, then shift and pressed pick one of its four
        // icons.
        if (iconShifted) {
            if (shiftActive) {
                if (pressed) {
                    return style.altShiftPressedIcon;
                } else {
                    return style.altShiftIcon;
                }
            } else {
                if (pressed) {
                    return style.altPressedIcon;
                } else {
                    return style.altIcon;
                }
            }
        } else {
            if (shiftActive) {
                if (pressed) {
                    return style.shiftPressedIcon;
                } else {
                    return style.shiftIcon;
                }
            } else {
                if (pressed) {
                    return style.pressedIcon;
                } else {
                    return style.icon;
                }
            }
        }
    }
}
