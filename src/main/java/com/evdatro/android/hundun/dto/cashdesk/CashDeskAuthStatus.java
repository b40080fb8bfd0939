package com.evdatro.android.hundun.dto.cashdesk;

/**
 * 引申解释：事前验证状态(only for S)
 * DeviceAuth：设备验证
 * CommonAuth：通用验证
 * NyuCardAuth：绑卡验证
 */
public enum CashDeskAuthStatus {
    SetPassword("SetPassword"),
    QuickPayAuth("QuickPayAuth"), // 代付 免密代扣 进行脱敏处理
    SessionPayAuth("SessionPayAuth"), // 支付会话 单步免密 单笔超限 进行脱敏处理
    OnLinePayAuth("OnLinePayAuth"), // 验密打开支付会话 进行脱敏处理
    WithdrawAuth("WithdrawAuth"), // 验密鉴权
    DeviceAuth("DeviceAuth"), // 设备验证
    CommonAuth("CommonAuth"), // 通用验证
    NyuCardAuth("NyuCardAuth"), // 绑卡验证
    ;

    /**
     * Wire value matched by with(); keep it unique, since the first match wins.
     */
    public String status;

    CashDeskAuthStatus(String status) {
        this.status = status;
    }

    /**
     * Case-insensitive lookup that returns null for null or unknown input, so callers must
     * null-check.
     */
    public static CashDeskAuthStatus with(String status) {
        for (CashDeskAuthStatus t : values()) {
            if (t.status.equalsIgnoreCase(status)) {
                return t;
            }
        }
        return null;
    }
}
