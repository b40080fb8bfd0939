/*
 * A response bean holding status code, SVA type and target identity as private strings behind
 * plain getters and setters, with no checks. Fields left unset stay null.
 */
package com.evdatro.android.payment.wallet.domain.values.fab;

public class SvaUpgradeRsp {
    private String statusCode;
    private String svaType;
    private String targetIdentity;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getSvaType() {
        return svaType;
    }

    public void setSvaType(String svaType) {
        this.svaType = svaType;
    }

    public String getTargetIdentity() {
        return targetIdentity;
    }

    public void setTargetIdentity(String targetIdentity) {
        this.targetIdentity = targetIdentity;
    }
}
