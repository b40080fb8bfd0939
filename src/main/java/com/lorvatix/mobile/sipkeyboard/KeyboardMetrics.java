/*
 * Turns per-layout tables of fractional key positions and widths into pixel coordinates inside the
 * keyboard's padded area. Each factory passes a layout id, a set of KeyCodes tables and a factor
 * to buildMetrics, which fills parallel arrays indexed like keyCodes. Heights, gaps and offsets
 * are the same for every key of a layout; only position and width vary.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.graphics.Rect;

/**
 * 键盘布局测绘信息。<br/>
 * 该类主要保存与键坐标，宽高等键盘布局信息密切相关的描述信息。<br/>
 */
final class KeyboardMetrics {

    // 键盘布局类型
    final int layoutId;

    // 键盘整体的宽度，高度
    final int width;
    final int height;

    /**
     * The pixel arrays are computed from this Rect once and don't follow later changes to it.
     */
    final Rect padding;

    // 键的编号数组
    final int[] keyCodes;
    // 键的矩形属性
    final int[] keyXs;

    final int[] keyYs;

    final int[] keyWidths;

    final int[] keyHeights;
    // 键的视觉间距数值
    final int[] keyGaps;

    /**
     * Vertical offset per key, the usable height times the factor passed by the factory.
     */
    final int[] keyOffsets;

    private KeyboardMetrics(int layoutId, int width, int height, Rect padding, int[] keyCodes, int[] keyXs, int[] keyYs, int[] keyWidths, int[] keyHeights, int[] keyGaps, int[] keyOffsets) {
        this.layoutId = layoutId;

        this.width = width;
        this.height = height;

        this.padding = padding;

        this.keyCodes = keyCodes;
        this.keyXs = keyXs;
        this.keyYs = keyYs;
        this.keyWidths = keyWidths;
        this.keyHeights = keyHeights;
        this.keyGaps = keyGaps;
        this.keyOffsets = keyOffsets;
    }

    private static KeyboardMetrics buildMetrics(int layoutId, int width, int height, Rect padding,
                                                int[] keyCodes,
                                                float[] keyXs,
                                                float[] keyYs,
                                                float[] keyWidths,
                                                float dimenGapFactor
    ) {
        // keyXs, keyYs and keyWidths must hold at least keyCodes.length entries; shorter tables
        // throw ArrayIndexOutOfBoundsException.
        int len = keyCodes.length;
        int[] keyXArray = new int[len];
        int[] keyYArray = new int[len];
        int[] keyWidthArray = new int[len];
        int[] keyHeightArray = new int[len];
        int[] keyGapArray = new int[len];
        int[] keyOffsetArray = new int[len];
        // Fractions are taken of the area inside the padding: width 1080 with left and right
        // padding 20 gives 1040.
        int usableWidth = (width - padding.left) - padding.right;
        int usableHeight = (height - padding.top) - padding.bottom;
        for (int i = 0; i < len; i++) {
            float x = keyXs[i];
            float y = keyYs[i];
            float keyWidth = keyWidths[i];
            // A fraction of 0.1 with usable width 1040 and left padding 20 gives x 104 + 20 = 124;
            // the cast truncates toward zero.
            keyXArray[i] = (int) (x * usableWidth) + padding.left;
            keyYArray[i] = (int) (y * usableHeight) + padding.top;
            // Width gets no padding added: 0.09 of 1040 is 93.6, truncated to 93.
            keyWidthArray[i] = (int) (keyWidth * usableWidth);
            // Each key is a quarter of the usable height tall, whatever its row.
            keyHeightArray[i] = (int) (usableHeight * 0.25f);
            // The gap is 1.6 percent of the usable width.
            keyGapArray[i] = (int) (usableWidth * 0.016f);
            keyOffsetArray[i] = (int) (usableHeight * dimenGapFactor);
        }
        return new KeyboardMetrics(layoutId, width, height, padding, keyCodes, keyXArray, keyYArray, keyWidthArray, keyHeightArray, keyGapArray, keyOffsetArray);
    }

    /**
     * 构建原始字母键盘布局信息
     *
     * @param screenWidth  键盘宽度
     * @param screenHeight 键盘高度
     * @param padding      键盘Padding
     * @return 键盘的测绘数据
     */
    static KeyboardMetrics createQwertyLayout(int screenWidth, int screenHeight, Rect padding) {
        return buildMetrics(1, screenWidth, screenHeight, padding,
                KeyCodes.QWERTY_KEY_CODES, KeyCodes.QWERTY_KEY_X,
                KeyCodes.QWERTY_KEY_Y, KeyCodes.QWERTY_KEY_WIDTHS,
                0.050925925f
        );
    }

    /**
     * 构建数字键盘布局信息
     *
     * @param screenWidth  键盘宽度
     * @param screenHeight 键盘高度
     * @param padding      键盘Padding
     * @return 键盘的测绘数据
     */
    static KeyboardMetrics createNumberLayout(int screenWidth, int screenHeight, Rect padding) {
        return buildMetrics(2, screenWidth, screenHeight, padding,
                KeyCodes.NUMBER_KEY_CODES, KeyCodes.NUMBER_KEY_X,
                KeyCodes.NUMBER_KEY_Y, KeyCodes.NUMBER_KEY_WIDTHS,
                0.050925925f
        );
    }

    /**
     * 构建特殊符号键盘的布局信息（符号页）
     *
     * @param screenWidth  键盘宽度
     * @param screenHeight 键盘高度
     * @param padding      键盘Padding
     * @return 键盘的测绘数据
     */
    static KeyboardMetrics createSymbolPageLayout(int screenWidth, int screenHeight, Rect padding) {
        return buildMetrics(3, screenWidth, screenHeight, padding,
                KeyCodes.SYMBOL_PAGE_KEY_CODES, KeyCodes.SYMBOL_PAGE_KEY_X,
                KeyCodes.SYMBOL_PAGE_KEY_Y, KeyCodes.SYMBOL_PAGE_KEY_WIDTHS,
                0.050925925f
        );
    }

    /**
     * 构建数字小键盘的布局信息
     *
     * @param screenWidth  键盘宽度
     * @param screenHeight 键盘高度
     * @param padding      键盘Padding
     * @return 键盘的测绘数据
     */
    static KeyboardMetrics createNumberPadLayout(int screenWidth, int screenHeight, Rect padding) {
        // The number pad and decimal pad share the PAD geometry tables and factor and differ only
        // in id and key codes.
        return buildMetrics(4, screenWidth, screenHeight, padding,
                KeyCodes.NUMBER_PAD_KEY_CODES, KeyCodes.PAD_KEY_X,
                KeyCodes.PAD_KEY_Y, KeyCodes.PAD_KEY_WIDTHS,
                0.037037037f
        );
    }

    static KeyboardMetrics createDecimalPadLayout(int screenWidth, int screenHeight, Rect padding) {
        return buildMetrics(5, screenWidth, screenHeight, padding,
                KeyCodes.DECIMAL_PAD_KEY_CODES, KeyCodes.PAD_KEY_X,
                KeyCodes.PAD_KEY_Y, KeyCodes.PAD_KEY_WIDTHS,
                0.037037037f
        );
    }

}
