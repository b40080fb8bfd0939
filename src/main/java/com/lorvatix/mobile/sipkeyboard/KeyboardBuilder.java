/*
 * Combines a KeyboardMetrics and a KeyFactory2 into a KeyboardLayout: the metrics give the layout
 * id and overall size, the theme gives two backgrounds chosen by layout id, and the factory builds
 * the key array.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.graphics.drawable.Drawable;

/**
 * 键盘创建器.
 * 用于将布局测绘数据KeyboardMetrics和键的描述信息KeyFactory2合成为一个键盘布局.
 */
final class KeyboardBuilder {
    private final KeyboardMetrics metrics;
    private final KeyFactory2 keySource;
    private final SipKeyboardTheme drawables;

    /**
     * 键盘创建器.
     * 用于将布局测绘数据KeyboardMetrics和键的描述信息KeyFactory2合成为一个键盘布局.
     *
     * @param metrics      布局测绘数据
     * @param keyFactory   键的描述信息
     * @param keyboardStyle 样式
     */
    KeyboardBuilder(KeyboardMetrics metrics, KeyFactory2 keyFactory, SipKeyboardTheme keyboardStyle) {
        this.metrics = metrics;
        this.keySource = keyFactory;
        this.drawables = keyboardStyle;
    }

    /**
     * 创建键盘布局
     *
     * @return 键盘布局
     */
    final KeyboardLayout createLayout() {
        int layoutId = metrics.layoutId;
        int width = metrics.width;
        int height = metrics.height;
        // Layouts for which KeyCodes.usesAlternateBackground is true take the theme's second and
        // fourth empty drawables; others take the first and third.
        Drawable lightBackground = KeyCodes.usesAlternateBackground(layoutId) ? drawables.emptyDrawable2
                : drawables.emptyDrawable1;
        Drawable darkBackground = KeyCodes.usesAlternateBackground(layoutId) ? drawables.emptyDrawable4
                : drawables.emptyDrawable3;
        // The keys come only from the factory; metrics is not read for key geometry here.
        KeyState[] keys = keySource.buildKeys();
        return new KeyboardLayout(layoutId, width, height, lightBackground, darkBackground, keys);
    }
}
