/*
 * Static helpers for a secure grid keypad input field. One applies a fixed numeric, masked and
 * encrypted input setup; the other checks the field's cipher attributes and clears the field when
 * the check fails.
 */
package com.evdatro.android.rskidf.view.utils;

import android.content.Context;

import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipkeyboard.DisorderType;
import com.lorvatix.mobile.sipkeyboard.SIPKeyboardType;

@Deprecated
public class CFCAUtil {
    /**
     * Configures a number keypad with no key sound or animation, shows every entered character as
     * "*", and keeps the keypad open on outside touches.
     */
    public static void initCFCAKeyboard(GridSipEditText pwdCallEdit) {
        pwdCallEdit.setLastCharacterShown(false);
        pwdCallEdit.setKeyAnimation(false);
        pwdCallEdit.setEncryptState(true);
        pwdCallEdit.setHasButtonClickSound(false);
        pwdCallEdit.setOutsideDisappear(false);
        pwdCallEdit.setSipKeyboardType(SIPKeyboardType.NUMBER_KEYBOARD);
        pwdCallEdit.setOutputValueType(1);
        pwdCallEdit.setCipherType(1);
        pwdCallEdit.setDisorderType(DisorderType.NONE);
        pwdCallEdit.setEncryptShowedCharacter("*");
        pwdCallEdit.setDisplayMode(0);
    }

    /**
     * Reads the field's cipher attribute array. If index 4 or 5 equals 1, or index 7 exceeds 4,
     * the field is cleared and false is returned; otherwise it returns true. For example, a value
     * of 5 at index 7 clears the field.
     */
    public static boolean isPwdAbled(Context context, GridSipEditText pwdCallEdit,boolean isPwdError) {
        int[] attr = pwdCallEdit.getCipherAttributes();
        if (attr[4] == 1 || attr[5] == 1) {
            pwdCallEdit.clear();
            return false;
        } else if (attr[7] > 4) {
            pwdCallEdit.clear();
            return false;
        }
        return true;
    }

}
