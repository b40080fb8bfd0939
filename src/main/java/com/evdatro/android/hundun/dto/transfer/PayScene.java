package com.evdatro.android.hundun.dto.transfer;

/**
 * FriendTransferSubmitRequest parcels this by ordinal, so append values rather than reorder them.
 */
public enum PayScene {
    FIXQR, // 转账 静态码
    APP  // 付款
}
