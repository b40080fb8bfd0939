/*
 * Names four payment view modes: face, finger, password, and default.
 */
package com.evdatro.android.lego.cashdesk.view.widget;

public enum CashDeskViewMode {
    FACE_PAY, FINGER_PAY, PASSWORD_PAY, DEFAULT_PAY
}
