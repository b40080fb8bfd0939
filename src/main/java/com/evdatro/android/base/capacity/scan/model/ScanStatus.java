/*
 * Lifecycle states of a scanned code, each tied to the text the server sends.
 */
package com.evdatro.android.base.capacity.scan.model;

import com.uaepay.rm.unbreakable.Option;

/**
 * 扫码状态
 */
public enum ScanStatus {
    /**
     * 已创建
     */
    Created("CREATED"),
    /**
     * 已扫码
     */
    Scanned("SCANNED"),
    /**
     * 已授权
     */
    Authorized("AUTHORIZED"),
    /**
     * 已拒绝
     */
    Rejected("REJECTED"),
    /**
     * 已失效
     */
    Invalid("INVALID");

    public final String value;

    ScanStatus(String value) {
        this.value = value;
    }

    /**
     * Matches ignoring case, so "scanned" gives Scanned. Unknown text or null gives none, because
     * equalsIgnoreCase returns false for null.
     */
    public static Option<ScanStatus> fromValue(String status) {
        for (ScanStatus it : ScanStatus.values()) {
            if (it.value.equalsIgnoreCase(status)) {
                return Option.lift(it);
            }
        }
        return Option.none();
    }
}
