/*
 * Pairs an emiratesId string with a fullName string in two public fields.
 */
package com.evdatro.android.hundun.dto.guard;

public class GuardKycCheckReq {
    public String emiratesId;
    public String fullName;
}
