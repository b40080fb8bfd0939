/*
 * Adapts a GridSipEditText to PasswordEditTextAbs. It forwards the server random to the widget and
 * reads both encrypted values from the widget's getEncryptData().
 */
package com.evdatro.android.hundun.abs;

import com.lorvatix.mobile.sipedit.grid.GridSipEditText;

public class PasswordEditText  extends PasswordEditTextAbs{
    GridSipEditText gridSipEditText;
    public PasswordEditText(GridSipEditText gridSipEditText){
        this.gridSipEditText =gridSipEditText;
    }

    @Override
    public void setServerRandom(String salt) {
        gridSipEditText.setServerRandom(salt);
    }

    @Override
    public String getEncryptInput() throws Exception {
        // Each getter calls getEncryptData() separately, so the encrypted input and the random
        // number come from two separate calls.
        return gridSipEditText.getEncryptData().getEncryptInput();
    }

    @Override
    public String getEncryptRandomNum() throws Exception {
        return gridSipEditText.getEncryptData().getEncryptRandomNum();
    }
}
