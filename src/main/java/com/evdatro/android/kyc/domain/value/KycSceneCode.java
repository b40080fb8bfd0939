/*
 * Maps three scene constants to the string codes that getSceneCode() returns.
 */
package com.evdatro.android.kyc.domain.value;

public enum KycSceneCode {

    PAY("pay"), COLLECT_MONEY("collectMoney"), TRANSFER("transfer");
    private String value;

    KycSceneCode(String s) {
        this.value=s;
    }

    public String getSceneCode() {
        return value;
    }
}
