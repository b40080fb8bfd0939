package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;

/**
 * Display texts and icons for one payment-method row, attached as
 * CashDeskPaymentMethod.displayItem.
 */
public class CashDeskDisplayItem implements Serializable {
    // 对应 参数 logoUrl 左侧图标
    public String iconTip; // 左侧下面的文字浮层
    public String mainText; // 主文本
    public String subtitle; // 灰字

    // 对应 参数 rightLogoUrl 右侧图标
    public String cornerIconUrl; // 在右侧图标右上角展示

    /**
     * 对应 参数 display 项目
     * 前方图标 type = img
     * 后方图标 type = arrow
     * 后方点点 type = dots
     */
    public String preIconUrl; // 图标前
    public String outPreIconUrl; // 图标外前（不可被点击）
    public String tipStyle; // 样式 默认是 WARNING
    public String redirectTitle; // 跳转文字，一般是“More”
    public String tip; // tipStyle值DARK下，提示标题
    public String redirectUrl; // 跳转链接

    public String failTip; // 仅异步支付方式时，展示异步超时后结果

    /**
     * Held as a Y/N string, so null must be handled separately from N.
     */
    public String allowAccessSubpage; // 是否允许访问二级页面 Y N，N需要禁用，一般出现在不支持当前场景的方式中
}
