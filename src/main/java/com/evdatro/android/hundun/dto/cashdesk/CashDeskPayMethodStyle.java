package com.evdatro.android.hundun.dto.cashdesk;

public enum CashDeskPayMethodStyle {
    /**
     * Badge kinds for a payment-method row, such as recommended or last used.
     */
    RECOMMEND, // 推荐
    LAST_PAID, // 上次使用
    RECENT, // 最近使用
    DEFAULT, // 默认
}
