/*
 * Builds the five keyboard pages once, each from its own KeyboardMetrics sized to the screen width
 * and a 220 dp height, and starts with the letters page as current. Every page goes through the
 * same KeyFactory2 and KeyboardBuilder steps. setText pushes one delete label into all five pages,
 * so the label is the same whichever page is shown.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.content.Context;
import android.graphics.Rect;

import com.lorvatix.mobile.utils.ScreenUtils;

final class KeyboardSet {
    final KeyboardLayout letters, numbers, symbols, numberPad, decimalPad;
    /**
     * The constructor sets current to letters; unlike the five pages it is not final, so it can be
     * pointed at another page later.
     */
    KeyboardLayout current;

    KeyboardSet(final Context context, final SipKeyboardTheme theme) {
        // The letters, numbers and symbols pages use the large-style safe area. The number
        // and decimal pads use the small-style one.
        Rect safeOfLetters = ScreenUtils.getSafeArea(context, KeyCodes.STYLE_LARGE);
        KeyboardMetrics spec = KeyboardMetrics.createQwertyLayout(ScreenUtils.getScreenWidth(context), ScreenUtils.dpToPx(context, 220), safeOfLetters);
        letters = buildLayout(context, theme, spec);

        Rect safeOfNumbers = ScreenUtils.getSafeArea(context, KeyCodes.STYLE_LARGE);
        spec = KeyboardMetrics.createNumberLayout(ScreenUtils.getScreenWidth(context), ScreenUtils.dpToPx(context, 220), safeOfNumbers);
        numbers = buildLayout(context, theme, spec);

        Rect safeOfSymbols = ScreenUtils.getSafeArea(context, KeyCodes.STYLE_LARGE);
        spec = KeyboardMetrics.createSymbolPageLayout(ScreenUtils.getScreenWidth(context), ScreenUtils.dpToPx(context, 220), safeOfSymbols);
        symbols = buildLayout(context, theme, spec);

        Rect safeOfNumberPad = ScreenUtils.getSafeArea(context, KeyCodes.STYLE_SMALL);
        spec = KeyboardMetrics.createNumberPadLayout(ScreenUtils.getScreenWidth(context), ScreenUtils.dpToPx(context, 220), safeOfNumberPad);
        numberPad = buildLayout(context, theme, spec);

        Rect safeOfDecimalPad = ScreenUtils.getSafeArea(context, KeyCodes.STYLE_SMALL);
        spec = KeyboardMetrics.createDecimalPadLayout(ScreenUtils.getScreenWidth(context), ScreenUtils.dpToPx(context, 220), safeOfDecimalPad);
        decimalPad = buildLayout(context, theme, spec);

        current = letters;
    }

    private static KeyboardLayout buildLayout(Context context, SipKeyboardTheme theme, KeyboardMetrics metric) {
        // A new factory and builder are made for each page, both given the same metrics object, so
        // the keys and the layout they form come from one set of sizes and no key state is shared
        // between pages.
        KeyFactory2 keyFactory2 = new KeyFactory2(context, metric, theme);
        KeyboardBuilder keyboardBuilder = new KeyboardBuilder(metric, keyFactory2, theme);
        return keyboardBuilder.createLayout();
    }

    final void setText(String deleteText) {
        // Each page is updated in turn, not just current, so a later page switch already shows the
        // new label.
        letters.setDeleteLabel(deleteText);
        numbers.setDeleteLabel(deleteText);
        symbols.setDeleteLabel(deleteText);
        numberPad.setDeleteLabel(deleteText);
        decimalPad.setDeleteLabel(deleteText);
    }
}
