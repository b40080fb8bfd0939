package com.evdatro.android.hundun.dto.cashdesk;

//loyaltyPoint
public class CashDeskGpDeductPart {

    public String currency; //代币结算币种
    /**
     * int field, so a fractional exchange rate cannot be held.
     */
    public int buyExchangeRate; //积分兑换法币汇率，兑换法定货币时所用汇率
    public int step; //用户在滑动进度条确定的粒度（按照一定步长滑动，每次滑动的单位）
    public String logoUrl;
    /**
     * Boxed Doubles, so any of these counts may be null; unbox with care.
     */
    public Double choosed; //已选的代币总量
    public Double maxCount; // 最大可抵扣代币总量
    public Double deductAmount; // 抵扣金额
    public Double balanceCount; //用户代币余额
    public String chooseFlag; // 用户本次交易是否选中
    public String unavailableReasonTips; //当前场景使用本功能的情况下 提示给用户的原因
}
