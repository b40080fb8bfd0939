package com.evdatro.android.hundun.dto.cashdesk;

/**
 * 对应 /cashdesk/init 接口请求参数中的 bizType
 */
public enum CashDeskBizType {
    DEPOSIT("DEPOSIT"),
    PAY("PAY"),
    WITHDRAW("WITHDRAW"),
    TRANSFER("TRANSFER"),
    SCAN_PAY_CODE("SCAN_PAY_CODE"), // C 扫码盘付
    CASH_OUT("CASH_OUT"), // S 两码盘付
    GP_PAY("GP_PAY"), // GPoint 购买权益
    FIXQR("FIXQR"), // B 固定码
    APPLY_PROTOCOL("APPLY_PROTOCOL"), // 签约，申请协议
    ;

    public String type;

    CashDeskBizType(String type) {
        this.type = type;
    }

    // 未匹配时默认返回 PAY
    public static CashDeskBizType with(String type) {
        for (CashDeskBizType t : values()) {
            if (t.type.equalsIgnoreCase(type)) {
                return t;
            }
        }
        // Null or unknown input also lands here, so callers cannot tell an unknown value from a
        // real PAY.
        return PAY;
    }
}
