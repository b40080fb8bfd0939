/*
 * Request for identity methods, set only by the lock or unlock operation.
 */
package com.evdatro.android.hundun.dto.sva;

public class SvaIdentifyMethodsRequest {
    public OperationType operationType; //操作类型 LOCK:锁定，UNLOCK:解锁
}
