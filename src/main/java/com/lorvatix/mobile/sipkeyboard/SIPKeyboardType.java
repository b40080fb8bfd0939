/*
 * Lists three keyboard kinds: letters, numbers, and numbers with a decimal point.
 */
package com.lorvatix.mobile.sipkeyboard;

public enum SIPKeyboardType {
    QWERT_KEYBOARD,
    NUMBER_KEYBOARD,
    NUMBER_DECIMAL_KEYBOARD;
}
