/*
 * Turns one KeyboardMetrics into an array of KeyState objects, one per entry of its parallel
 * per-key arrays (codes, positions, sizes, gaps and offsets), all read at the same index. For each
 * key, buildKeys works out the drawing bounds, an inset touch area, the label text and size, eight
 * slot drawables and a KeyDrawables set from the theme. These choices depend on the key code and
 * on whether the layout id is a number layout. The factory keeps nothing between calls beyond the
 * context, metrics and theme it was given, so each buildKeys call returns a fresh array.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.lorvatix.mobile.utils.ScreenUtils;
import com.lorvatix.mobile.utils.ViewUtils;

final class KeyFactory2 {
    private final Context context;

    private final KeyboardMetrics spec;

    private final SipKeyboardTheme theme;

    KeyFactory2(Context context, KeyboardMetrics spec, SipKeyboardTheme theme) {
        this.context = context;
        this.spec = spec;
        this.theme = theme;
    }

    /**
     * The per-key accessors index straight into the metrics arrays, so every array must be at
     * least as long as keyCodes or buildKeys throws ArrayIndexOutOfBoundsException.
     */
    private int keyCodeAt(int i) {
        return spec.keyCodes[i];
    }

    private int xAt(int i) {
        return spec.keyXs[i];
    }

    private int yAt(int i) {
        return spec.keyYs[i];
    }

    private int widthAt(int i) {
        return spec.keyWidths[i];
    }

    private int heightAt(int i) {
        return spec.keyHeights[i];
    }

    private int paddingXAt(int i) {
        return spec.keyGaps[i];
    }

    private int paddingYAt(int i) {
        return spec.keyOffsets[i];
    }

    /**
     * Labels come from KeyCodes.labelFor by code, so keys with the same code share a label; the
     * result may be null, and buildKeys allows for that.
     */
    private String labelAt(int i) {
        return KeyCodes.labelFor(keyCodeAt(i));
    }

    final KeyState[] buildKeys() {
        // The array length follows keyCodes and the order is kept, so result[i] describes metrics
        // entry i.
        int keySize = spec.keyCodes.length;
        KeyState[] result = new KeyState[keySize];

        for (int i = 0; i < keySize; i++) {
            Rect absoluteBounds = ViewUtils.makeRect(xAt(i), yAt(i), widthAt(i), heightAt(i));
            // The touch area is given x and y moved in by half the gap and offset, and width and
            // height reduced by the whole gap and offset. With x 100, width 60 and gap 8 it starts
            // at 104 with width 52. With an odd gap of 7, integer division moves the start by 3
            // while the width loses 7.
            Rect touchBounds = ViewUtils.makeRect(xAt(i) + paddingXAt(i) / 2,
                    yAt(i) + paddingYAt(i) / 2,
                    widthAt(i) - paddingXAt(i),
                    heightAt(i) - paddingYAt(i));

            int keyCode = keyCodeAt(i);
            String label = labelAt(i);

            // Only keys with positive codes get an upper-cased shifted label, using the default
            // locale. Zero or negative codes keep the same label, and a null label stays null, so
            // toUpperCase is never called on null.
            final String shiftLabel = (labelAt(i) == null) ? null : ((keyCodeAt(i) > 0) ? labelAt(i).toUpperCase() : labelAt(i));
            final int labelSize;

            // Number layouts use size 25 for every key. Other layouts use 16 for codes -8 through
            // -3 and 22 for all others, and ScreenUtils.textSizeToPx then converts the size to
            // pixels.
            boolean numberLayout = KeyCodes.isNumberLayout(spec.layoutId);
            if (numberLayout) {
                labelSize = 25;
            } else {
                switch (keyCodeAt(i)) {
                    case -8:
                    case -7:
                    case -6:
                    case -5:
                    case -4:
                    case -3:
                        labelSize = 16;
                        break;
                    default:
                        labelSize = 22;
                        break;
                }
            }

            final int labelSizeDimension = ScreenUtils.textSizeToPx(context, labelSize);

            // In a number layout only the key with code -2 gets slot drawables: pair C for the
            // first two slots and pair F for the last two. In other layouts code -1 takes pairs A,
            // B, D and E, and code -2 takes C, C, F and F. Every other key gets null in all eight.
            // Within each slot, index 0 of the pair goes to the first drawable and index 1 to the
            // second.
            Drawable color1Drawable1 = numberLayout ?
                    (
                            (spec.keyCodes[i] == -2) ? theme.keyDrawablePairC[0] : null)
                    :
                    (
                            (spec.keyCodes[i] == -1) ? theme.keyDrawablePairA[0] :
                                    ((spec.keyCodes[i] == -2) ? theme.keyDrawablePairC[0] : null)
                    );

            Drawable color1Drawable2 = numberLayout ?
                    (
                            (spec.keyCodes[i] == -2) ? theme.keyDrawablePairC[1] : null)
                    :
                    (
                            (spec.keyCodes[i] == -1) ? theme.keyDrawablePairA[1] :
                                    ((spec.keyCodes[i] == -2) ? theme.keyDrawablePairC[1] : null)
                    );

            Drawable color2Drawable1 = numberLayout ?
                    (
                            (spec.keyCodes[i] == -2) ? theme.keyDrawablePairC[0] : null)
                    :
                    (
                            (spec.keyCodes[i] == -1) ? theme.keyDrawablePairB[0] :
                                    ((spec.keyCodes[i] == -2) ? theme.keyDrawablePairC[0] : null)
                    );

            Drawable color2Drawable2 = numberLayout ?
                    (
                            (spec.keyCodes[i] == -2) ? theme.keyDrawablePairC[1] : null)
                    :
                    (
                            (spec.keyCodes[i] == -1) ? theme.keyDrawablePairB[1] :
                                    ((spec.keyCodes[i] == -2) ? theme.keyDrawablePairC[1] : null)
                    );

            Drawable color3Drawable1 = numberLayout ?
                    (
                            (spec.keyCodes[i] == -2) ? theme.keyDrawablePairF[0] : null)
                    :
                    (
                            (spec.keyCodes[i] == -1) ? theme.keyDrawablePairD[0] :
                                    ((spec.keyCodes[i] == -2) ? theme.keyDrawablePairF[0] : null)
                    );

            Drawable color3Drawable2 = numberLayout ?
                    (
                            (spec.keyCodes[i] == -2) ? theme.keyDrawablePairF[1] : null)
                    :
                    (
                            (spec.keyCodes[i] == -1) ? theme.keyDrawablePairD[1] :
                                    ((spec.keyCodes[i] == -2) ? theme.keyDrawablePairF[1] : null)
                    );

            Drawable color4Drawable1 = numberLayout ?
                    (
                            (spec.keyCodes[i] == -2) ? theme.keyDrawablePairF[0] : null)
                    :
                    (
                            (spec.keyCodes[i] == -1) ? theme.keyDrawablePairE[0] :
                                    ((spec.keyCodes[i] == -2) ? theme.keyDrawablePairF[0] : null)
                    );

            Drawable color4Drawable2 = numberLayout ?
                    (
                            (spec.keyCodes[i] == -2) ? theme.keyDrawablePairF[1] : null)
                    :
                    (
                            (spec.keyCodes[i] == -1) ? theme.keyDrawablePairE[1] :
                                    ((spec.keyCodes[i] == -2) ? theme.keyDrawablePairF[1] : null)
                    );

            // The descriptor receives the key code, both labels, the pixel label size, two black
            // and two white colours, then the eight drawables in slot order.
            KeyDescriptor keyDescriptor = new KeyDescriptor(
                    keyCode, label, shiftLabel, labelSizeDimension,
                    Color.BLACK, Color.BLACK,
                    Color.WHITE, Color.WHITE,
                    color1Drawable1, color1Drawable2,
                    color2Drawable1, color2Drawable2,
                    color3Drawable1, color3Drawable2,
                    color4Drawable1, color4Drawable2
            );

            KeyDrawables keyDrawables;

            // In number layouts codes -9 and -2 use emptyKeyStates and all other keys use
            // confirmKeyStates. Other layouts pick among five sets by code, falling back to
            // normalKeyStates for any code not listed.
            if (numberLayout) {
                switch (keyCodeAt(i)) {
                    case -9:
                    case -2:
                        keyDrawables = theme.emptyKeyStates;
                        break;
                    default:
                        keyDrawables = theme.confirmKeyStates;
                        break;
                }
            } else {
                switch (keyCodeAt(i)) {
                    case 33:
                    case 39:
                    case 44:
                    case 46:
                    case 63:
                        keyDrawables = theme.shiftKeyStates;
                        break;
                    case -7:
                    case -4:
                    case -2:
                    case -1:
                        keyDrawables = theme.altShiftKeyStates;
                        break;
                    case -5:
                        keyDrawables = theme.deleteKeyStates;
                        break;
                    case -8:
                    case -6:
                    case -3:
                        keyDrawables = theme.altKeyStates;
                        break;
                    default:
                        keyDrawables = theme.normalKeyStates;
                        break;
                }
            }


            KeyState keyState = new KeyState(absoluteBounds, touchBounds, keyDescriptor, keyDrawables);
            result[i] = keyState;
        }
        return result;
    }
}
