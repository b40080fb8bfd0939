package com.lorvatix.mobile.sipkeyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

/**
 * The keyboard's look, drawn from plain shapes: key backgrounds for each kind of key, the key
 * preview bubbles, and transparent layout layers. The icon pairs are empty, so function keys show
 * their word labels.
 */
final class SipKeyboardTheme {
    // layout layers, drawn over the keys: transparent
    final Drawable emptyDrawable1;
    final Drawable emptyDrawable2;
    final Drawable emptyDrawable3;
    final Drawable emptyDrawable4;

    // key preview bubbles: left, right, centred; then the highlighted ones
    final Drawable imageDrawable1;
    final Drawable imageDrawable2;
    final Drawable imageDrawable3;
    final Drawable imageDrawable4;
    final Drawable imageDrawable5;
    final Drawable imageDrawable6;

    // icons (normal, pressed) by key kind
    final Drawable[] keyDrawablePairA = new Drawable[2];
    final Drawable[] keyDrawablePairB = new Drawable[2];
    final Drawable[] keyDrawablePairC = new Drawable[2];
    final Drawable[] keyDrawablePairD = new Drawable[2];
    final Drawable[] keyDrawablePairE = new Drawable[2];
    final Drawable[] keyDrawablePairF = new Drawable[2];

    // key backgrounds
    final KeyDrawables normalKeyStates;
    final KeyDrawables shiftKeyStates;
    final KeyDrawables altKeyStates;
    final KeyDrawables altShiftKeyStates;
    final KeyDrawables deleteKeyStates;
    final KeyDrawables confirmKeyStates;
    final KeyDrawables emptyKeyStates;

    private final float radius;

    SipKeyboardTheme(Context context) {
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());

        emptyDrawable1 = new ColorDrawable(Color.TRANSPARENT);
        emptyDrawable2 = new ColorDrawable(Color.TRANSPARENT);
        emptyDrawable3 = new ColorDrawable(Color.TRANSPARENT);
        emptyDrawable4 = new ColorDrawable(Color.TRANSPARENT);

        imageDrawable1 = shape(Color.WHITE);
        imageDrawable2 = shape(Color.WHITE);
        imageDrawable3 = shape(Color.WHITE);
        imageDrawable4 = shape(0xFF1A73E8);
        imageDrawable5 = shape(0xFF1A73E8);
        imageDrawable6 = shape(0xFF1A73E8);

        // character keys: white, grey when pressed; function keys: grey, darker when pressed
        normalKeyStates = states(Color.WHITE, 0xFFB8BDC6);
        shiftKeyStates = states(Color.WHITE, 0xFFB8BDC6);
        altKeyStates = states(0xFFADB3BC, 0xFF8E959F);
        altShiftKeyStates = states(0xFFADB3BC, 0xFF8E959F);
        deleteKeyStates = states(0xFFADB3BC, 0xFF8E959F);
        confirmKeyStates = states(Color.WHITE, 0xFFB8BDC6);
        emptyKeyStates = states(0xFFD1D5DB, 0xFFB8BDC6);
    }

    private KeyDrawables states(int normal, int pressed) {
        return new KeyDrawables(shape(normal), shape(normal), shape(pressed), shape(pressed));
    }

    private Drawable shape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
