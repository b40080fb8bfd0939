/*
 * Activation response whose only field is the merge target identity.
 */
package com.evdatro.android.hundun.dto.sva;

public class SvaActiveResp {
    public String targetIdentity; //可合并的目标身份
}
