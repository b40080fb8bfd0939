package com.lorvatix.mobile.sipkeyboard;

/**
 * What the keyboard reports to the field it types into.
 */
public interface SipKeyboardListener {
    /**
     * A character was accepted (and, with encryption on, stored by the cryptor). With encryption
     * on, text is still the typed character; the field decides what it shows.
     */
    void onInsertCharacters(String text);

    void onLastCharacterDeleted();

    void onKeyboardShown();

    void onKeyboardDismiss();

    /**
     * The hide key was pressed; the keyboard has been dismissed.
     */
    void afterClickDown();
}
