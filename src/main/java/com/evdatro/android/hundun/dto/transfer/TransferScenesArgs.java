/*
 * Transfer scenes: wallet balance transfer, wallet withdrawal for streamers, and C_TRANSFER.
 */
package com.evdatro.android.hundun.dto.transfer;

public enum TransferScenesArgs {

    /**
     * 云闪付钱包余额转账
     */
    F_TRANSFER_ALL,

    /**
     * 云闪付钱包主播提币
     */
    F_TRANSFER_MOBILE,

    /**
     * ckash 转账
     */
    C_TRANSFER;
}
