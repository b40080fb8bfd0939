/*
 * Mutable serializable description of a tip: its display type, text, title and a list of redirect
 * buttons, plus the deprecated single confirm and cancel buttons.
 */
package com.evdatro.android.modeling.domain.value;

import java.io.Serializable;
import java.util.List;

public final class TipsInfo implements Serializable {
    /**
     * 消息类型
     */
    public TipsType type;


    public String tipText;

    /**
     * 对话框标题
     */
    public String tipTitle;


    /**
     * 跳转界面列表
     */
    public List<BtnView> redirectView;


    /**
     * 确定按钮
     */
    @Deprecated
    public BtnView okView;

    /**
     * 取消按钮
     */
    @Deprecated
    public BtnView cancelView;


}
