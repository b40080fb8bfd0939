/*
 * A response bean exposing one target identity string through a getter and a setter.
 */
package com.evdatro.android.payment.wallet.domain.values.fab;

public class ActiveSvaRsp {
    private String targetIdentity;

    public String getTargetIdentity() {
        return targetIdentity;
    }

    public void setTargetIdentity(String targetIdentity) {
        this.targetIdentity = targetIdentity;
    }
}
