package com.evdatro.android.hundun.dto.cashdesk;

// 对人单步支付：对人支付(单步验密, 注意设置支付密码时不展示)，对商支付（IAP支付, 需要延时显示支付按钮）展示支付
// 交易异常：图片更新展示transAbnormalText
// 交易成功：pay_has_done展示部分完成交易后请进行交易明细查询
// 使用支付密码支付：展示FP=“支付”立即支付，余额 支付密码（无指纹，自选支付密码）
// 使用指纹1.0支付： 指纹仅有一个按钮，无余额支付检查其他支付方式（保持现有UI）<有限支持方式>
// 使用指纹2.0支付（文案：Pay Securely）：展示FP的文案=元支付：---元，余额 指纹密码（指纹密码都有，优先指纹支付）<全部支持>
public class CashDeskConfirmPayAction {
    /**
     * Decides which button and flow the page shows; see the cases listed above the class.
     */
    public String type; // 支付类型
    public String redirectUrl; // 收银台地址, 当 type 为 GoBrowser 时有此返回值
    public String showName; // 展示名称
}
