/*
 * Holds the keys of one keyboard page, finds the key under a touch point, and reorders key
 * appearance for the disorder modes by swapping styles between keys while their bounds stay put.
 * Keys with a negative code are never moved by shuffling and never reset by clearOverrides.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.graphics.drawable.Drawable;

import java.security.SecureRandom;
import java.util.Random;

final class KeyboardLayout {

    /**
     * Matches the ids given in KeyboardMetrics: 1 letters, 2 number, 3 symbol page, 4 number pad,
     * 5 decimal pad.
     */
    final int layoutId;

    final int width;
    final int height;

    private final Drawable lightBackground;
    private final Drawable darkBackground;
    final KeyState[] keys;

    KeyboardLayout(int layoutId, int width, int height, Drawable lightBackground, Drawable darkBackground, KeyState[] keys) {
        this.layoutId = layoutId;
        this.width = width;
        this.height = height;
        this.lightBackground = lightBackground;
        this.darkBackground = darkBackground;
        this.keys = keys;
    }

    /**
     * Drops overrides on non-negative keys to restore the default order; negative-code keys keep
     * theirs, such as the label set by setDeleteLabel on code -6.
     */
    private void clearOverrides() {
        for (KeyState key : keys) {
            if (!NEGATIVE_CODE.test(key)) {
                key.overrideStyle = null;
            }
        }
    }

    /**
     * Walks from the last index back to startIndex; for each movable key it draws an index in
     * [startIndex, i] and scans forward, wrapping to startIndex, to the first movable key, then
     * swaps styles. The scan always ends because key i itself is movable and in range. Example:
     * startIndex 10 and count 5 give lastIndex 14, and at i 12 the draw falls in 10 to 12.
     */
    private static void shuffleKeys(KeyState[] keys, int startIndex, int count, KeyFilter filter) {
        Random rnd = new SecureRandom();
        int lastIndex = count + startIndex - 1;
        for (int i = lastIndex; i >= startIndex; i--) {
            KeyState key = keys[i];
            if (filter.test(key)) {
                continue;
            }
            int swapIndex = rnd.nextInt(i - startIndex + 1) + startIndex;
            for (int j = swapIndex; ; j++) {
                if (j > lastIndex) {
                    j = startIndex;
                }
                KeyState target = keys[j];
                if (!filter.test(target)) {
                    key.swapStyle(target);
                    break;
                }
            }
        }
    }

    private static void shuffleAllKeys(KeyState[] keys, KeyFilter filter) {
        shuffleKeys(keys, 0, keys.length, filter);
    }

    final Drawable getBackground(boolean darkTheme) {
        if (darkTheme) {
            return darkBackground;
        } else {
            return lightBackground;
        }
    }

    final KeyState findKeyAt(int x, int y) {
        for (KeyState key : keys) {
            // Uses bounds, not touchBounds, and returns the first key in array order containing
            // the point, or null.
            if (key.bounds.contains(x, y)) {
                return key;
            }
        }
        return null;
    }

    final void applyDisorder(DisorderType type) {
        // ALL shuffles on top of existing overrides without resetting them first; a layout id not
        // listed leaves the keys unchanged.
        switch (type) {
            case ALL:
                switch (layoutId) {
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                        shuffleAllKeys(keys, NEGATIVE_CODE);
                        break;
                    // Shuffling the two ranges separately means no key style moves between the
                    // first ten keys and the rest.
                    case 2:
                        // 前10个数字号乱序
                        shuffleKeys(keys, 0, 10, NEGATIVE_CODE);
                        // 其余的键随机乱序
                        shuffleKeys(keys, 10, keys.length - 10, NEGATIVE_CODE);
                        break;
                }
                break;
            case ONLY_DIGITAL:
                switch (layoutId) {
                    case 1:
                    case 3:
                        clearOverrides();
                        break;
                    case 2:
                        clearOverrides();
                        // 前10个数字号乱序
                        shuffleKeys(keys, 0, 10, NEGATIVE_CODE);
                        break;
                    case 4:
                    case 5:
                        shuffleAllKeys(keys, NEGATIVE_CODE);
                        break;
                }
                break;
            case NONE:
                clearOverrides();
                break;
        }
    }

    final void setDeleteLabel(String body) {
        KeyState deleteKey = null;
        for (KeyState key : keys) {
            if (key.getStyle().code == -6) {
                deleteKey = key;
                break;
            }
        }
        if (deleteKey == null) return;
        // The new style copies code, label size and the four colors from the default style, uses
        // body as both label and shift label and passes null for the rest; its negative code keeps
        // it out of shuffles and resets.
        KeyDescriptor oldStyle = deleteKey.defaultStyle;
        KeyDescriptor newStyle = new KeyDescriptor(oldStyle.code, body, body, oldStyle.labelSize, oldStyle.color,
                oldStyle.shiftColor, oldStyle.pressedColor, oldStyle.shiftPressedColor, null, null, null, null, null, null, null, null);
        deleteKey.overrideStyle = newStyle;
    }

    final boolean containsKey(KeyState key) {
        for (KeyState k : keys) {
            // Identity comparison, so only the same KeyState object counts.
            if (key == k) {
                return true;
            }
        }
        return false;
    }

    private static final KeyFilter NEGATIVE_CODE = new KeyFilter() {
        @Override
        public final boolean test(KeyState key) {
            return key.getStyle().code < 0;
        }
    };

    private static final KeyFilter ACCEPT_ALL = new KeyFilter() {
        @Override
        public final boolean test(KeyState key) {
            return false;
        }
    };

    interface KeyFilter {
        boolean test(KeyState key);
    }
}
