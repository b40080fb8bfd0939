/*
 * Sets up a grid secure-input field as an encrypted, numeric, non-shuffled password box that masks
 * each character with "*". It also checks the attributes of the entered cipher and clears the
 * field when the entry fails.
 */
package com.evdatro.android.paycode.view.util;

import android.content.Context;

import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipkeyboard.DisorderType;
import com.lorvatix.mobile.sipkeyboard.SIPKeyboardType;

public class PCSCFCAUtil {

    /**
     * 初始化输入框
     */
    public static void initCFCAKeyboard(GridSipEditText mGridSipEditText) {
        //是否显示最后输入的字符
        mGridSipEditText.setLastCharacterShown(false);
        //是否启动按键效果
        mGridSipEditText.setKeyAnimation(false);
        //启用/禁用加密输入框
        mGridSipEditText.setEncryptState(true);
        //启用/禁用按键声音
        mGridSipEditText.setHasButtonClickSound(false);
        //点击输入区域之外是否可取消
        mGridSipEditText.setOutsideDisappear(false);
        //设置键盘类型
        mGridSipEditText.setSipKeyboardType(SIPKeyboardType.NUMBER_KEYBOARD);

        mGridSipEditText.setOutputValueType(1);
        //设置密码框密文类型
        mGridSipEditText.setCipherType(1);
        //设置定制随机与否
        mGridSipEditText.setDisorderType(DisorderType.NONE);
        //设置密码框密文显示字符
        mGridSipEditText.setEncryptShowedCharacter("*");
        //更改密文样式
        mGridSipEditText.setDisplayMode(0);

    }

    /**
     * 判断是否符合密码要求
     */
    public static boolean isPwdAbled(Context mContext, GridSipEditText mGridSipEditText, boolean showMsg) {
        boolean result = false;
        // The returned array must have at least eight entries, or the index reads below throw
        // ArrayIndexOutOfBoundsException.
        int[] attr = mGridSipEditText.getCipherAttributes();
        // The entry is rejected if index 4 or index 5 equals 1, or if index 7 is above 4; for
        // example, 5 at index 7 rejects it. A rejected entry is cleared before false is returned,
        // so the user must type it again. Passing all three checks returns true.
        if (attr[4] == 1 || attr[5] == 1 || attr[7] >4) {
            //不符合要求时清空输入
            mGridSipEditText.clear();
            return result;
        }
        result = true;
        return result;

    }
}
