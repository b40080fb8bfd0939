/*
 * The two operations, lock and unlock, named in SvaIdentifyMethodsRequest.
 */
package com.evdatro.android.hundun.dto.sva;

public enum OperationType {
    LOCK, UNLOCK
}
