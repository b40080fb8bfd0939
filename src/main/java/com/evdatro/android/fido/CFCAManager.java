/*
 * Sets up a GridSipEditText password grid in one static call: encrypted numeric input with a fixed
 * key layout, no echo of the last character, no key animation or click sound, and middle-dot
 * masking. Grid and node colours come from theme attributes resolved against the field's own
 * Context. The display mode depends on both night mode and the host app that HundunSDK reports. No
 * state is kept between calls, so the same setup can be applied to every new input field.
 */
package com.evdatro.android.fido;

import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipkeyboard.DisorderType;
import com.lorvatix.mobile.sipkeyboard.SIPKeyboardType;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.HostApp;
import com.evdatro.android.widget.utils.ThemeUtils;

/**
 * CFCA的默认管理器,主要用于跟随主App的模式调整输入框显示
 **/
public class CFCAManager {
    
    /**
     * 按照规则初始化CFCA键盘和布局
     * @param input
     */
    public static void initCFCAKeyboard(GridSipEditText input) {

        // 不显示最后输入的字符
        input.setLastCharacterShown(false);
        // 关闭按键动画
        input.setKeyAnimation(false);
        // 输出加密后的内容
        input.setEncryptState(true);
        // 关闭按键提示音
        input.setHasButtonClickSound(false);
        input.setOutsideDisappear(false);
        // 数字键盘
        input.setSipKeyboardType(SIPKeyboardType.NUMBER_KEYBOARD);
        input.setOutputValueType(1);
        input.setCipherType(1);
        // 不打乱键位
        input.setDisorderType(DisorderType.NONE);
        // 输入后显示为中点
        input.setEncryptShowedCharacter("\u00b7");
        // 设置输入控件中文字大小
        input.setTextSize(60);

        // 线条和节点颜色跟随主题
        input.setGridColor(ThemeUtils.getColor(input.getContext(),R.attr.pb_line_default));
        input.setNodeColor(ThemeUtils.getColor(input.getContext(),R.attr.pb_fill_icon));

        // 夜间模式且宿主不是 PayBy 时切换显示模式
        if(ThemeUtils.isNightMode(input.getContext()) && HundunSDK.initApi.getRuntimeInfo().getHostApp() != HostApp.PayBy){
            input.setDisplayMode(1);
        }else
            input.setDisplayMode(0);
        
        input.setTextDirection(6);
    }
}
