package com.lorvatix.mobile.sipedit.grid;

/**
 * The host's hooks on a GridSipEditText.
 */
public interface GridSipEditTextDelegator {
    /**
     * The keyboard's hide key was pressed.
     */
    void afterClickDown(GridSipEditText gridSipEditText);

    void afterKeyboardHidden(GridSipEditText gridSipEditText, int keyboardHeight);

    void beforeKeyboardShow(GridSipEditText gridSipEditText, int keyboardHeight);

    /**
     * Every cell is filled.
     */
    void onInputComplete(GridSipEditText gridSipEditText);

    void onTextSizeChange(GridSipEditStateType type);
}
