package com.lorvatix.mobile.sipkeyboard;

import android.graphics.drawable.Drawable;

/**
 * What a key is: its code (a character code, or a negative function code, see KeyCodes), its
 * labels, label size in pixels, text colours and icons. Shared by the keys that show it; the
 * shuffle swaps descriptors between keys.
 */
final class KeyDescriptor {
    final int code;
    final String label;
    final String shiftLabel;
    final int labelSize;
    final int color;
    final int shiftColor;
    final int pressedColor;
    final int shiftPressedColor;
    final Drawable icon;
    final Drawable pressedIcon;
    final Drawable shiftIcon;
    final Drawable shiftPressedIcon;
    final Drawable altIcon;
    final Drawable altPressedIcon;
    final Drawable altShiftIcon;
    final Drawable altShiftPressedIcon;

    KeyDescriptor(int code, String label, String shiftLabel, int labelSize,
                  int color, int shiftColor, int pressedColor, int shiftPressedColor,
                  Drawable icon, Drawable pressedIcon, Drawable shiftIcon, Drawable shiftPressedIcon,
                  Drawable altIcon, Drawable altPressedIcon, Drawable altShiftIcon, Drawable altShiftPressedIcon) {
        this.code = code;
        this.label = label;
        this.shiftLabel = shiftLabel;
        this.labelSize = labelSize;
        this.color = color;
        this.shiftColor = shiftColor;
        this.pressedColor = pressedColor;
        this.shiftPressedColor = shiftPressedColor;
        this.icon = icon;
        this.pressedIcon = pressedIcon;
        this.shiftIcon = shiftIcon;
        this.shiftPressedIcon = shiftPressedIcon;
        this.altIcon = altIcon;
        this.altPressedIcon = altPressedIcon;
        this.altShiftIcon = altShiftIcon;
        this.altShiftPressedIcon = altShiftPressedIcon;
    }
}
