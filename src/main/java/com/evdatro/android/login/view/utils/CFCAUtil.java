/*
 * Configures a GridSipEditText as a secure numeric keypad whose output is hashed and
 * Base64-encoded. It also checks the entered password against the cipher attributes the field
 * reports, clearing the field when the check fails.
 */
package com.evdatro.android.login.view.utils;

import android.content.Context;

import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipkeyboard.DisorderType;
import com.lorvatix.mobile.sipkeyboard.SIPKeyboardType;
import com.evdatro.android.login.view.R;
import com.ralrara.android.common.util.DialogUtils;

public class CFCAUtil {

  public static void initCFCAKeyboard(GridSipEditText editText) {

    //1、初始化安全键盘自定义属性
    //1.1 设置输入最后字符的显示时长  false代表不展示最后一个字符 true代表输入完成后直接展示输入的键盘值
    editText.setLastCharacterShown(false);
   //1.2 设置是否动态键盘 true代表动态键盘 false代表静态键盘
    editText.setKeyAnimation(false);
   //1.3 设置是否是安全键盘 true代表安全键盘 false代表普通键盘
    editText.setEncryptState(true);
   //1.4 设置是否有按键点击效果
    editText.setHasButtonClickSound(false);
   //1.5 设置点击输入框外部是否消失
    editText.setOutsideDisappear(false);
   //1.6 设置键盘展示样式（数字键盘，字母大写键盘，字母小写键盘）
    editText.setSipKeyboardType(SIPKeyboardType.NUMBER_KEYBOARD);

    //2、设置与后台的通信属性
    //2.1 设置安全键盘生成密文的类型：0明文，1SHA1，2SHA256
    editText.setOutputValueType(1);
    //2.2 设置输出密文的加密模式:    0无模式，1Base64(不支持HEX类型密文)
    editText.setCipherType(1);

    //3、设置是否增加防钓鱼功能  默认0 DisorderType.None 明文 ； 1 DisorderType.RANDOM 乱序；2  DisorderType.TIME 加时间戳 (不支持SHA1，SHA256)
    editText.setDisorderType(DisorderType.NONE);

    //4、设置是否展示明文符号，null代表不显示明文字符，Text不能超过3个字符。
    editText.setEncryptShowedCharacter("*");

    //5、设置是否是动态密码  0：不展示任何数据，1：全部展示，2：仅展示明文字符。（description：仅仅是展示能力，实际的密文输出并没有发生任何改变）
    editText.setDisplayMode(0);
  }

  /**
   * Returns false when attribute 4 or 5 equals 1 or attribute 7 is above 4; for example attrs[7] =
   * 5 fails even when 4 and 5 are 0. On failure the dialog appears only if hasDialog is set, but
   * the field is cleared either way. The array needs at least 8 entries.
   */
  public static boolean isPwdAbled(Context mActivity, GridSipEditText editText, boolean hasDialog) {
    int[] attrs = editText.getCipherAttributes();
    //4 不允许连续次数，5 不允许重复次数，7 密码复杂度
    if (!(attrs[4] != 1 && attrs[5] != 1 && attrs[7] <= 4)) {
      if (hasDialog)
        DialogUtils.showDialog(mActivity, mActivity.getString(R.string.pxr_sdk_pwd_soft));
      editText.clear();
      return false;
    }
    return true;
  }

}
