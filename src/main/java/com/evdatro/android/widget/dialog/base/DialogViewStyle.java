/*
 * Dialog layout variants, each with a numeric type code equal to its declaration order, 0 through
 * 8.
 */
package com.evdatro.android.widget.dialog.base;

public enum DialogViewStyle {
    CHECKBOX(0),
    EXTRATEXT(1),
    EXTRAINPUT(2),
    SINGLEBUTTON(3),
    DEFAULT(4),
    BUTTON_VERTICAL(5),
    BOTTOM_DIALOG(6),
    @Deprecated
    OLD_DIALOG(7),
    UPDATE_DIALOG(8),
    ;
    public int type;

    DialogViewStyle(int type) {
        this.type = type;
    }
}
