/*
 * Transfer kinds, parcelled by ordinal in FriendTransferSubmitRequest, so order matters.
 */
package com.evdatro.android.hundun.dto.transfer;

public enum FriendTransferType {
    COMMON_TRANSFER,
    SCAN_TRANSFER
}
