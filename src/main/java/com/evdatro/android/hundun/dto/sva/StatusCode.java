/*
 * Six SVA account status codes shared by several response types.
 */
package com.evdatro.android.hundun.dto.sva;

public enum StatusCode {
    UNACTIVE, INACTIVE, EXPIRED, BLOCKED, CONBLOCKED, ACTIVATED
}
