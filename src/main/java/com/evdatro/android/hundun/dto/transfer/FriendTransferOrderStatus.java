/*
 * Friend transfer order states, parcelled by ordinal, so declaration order matters.
 */
package com.evdatro.android.hundun.dto.transfer;

public enum FriendTransferOrderStatus {
    WAIT_PAY,
    PAY_SUCCESS,
    TRADE_FINISH,
    TRADE_REFUND,
    TRADE_FAILED,
    DECLINED,// 拒收

    RECEIVE_PROCESSING,
    ;


}
