/*
 * A response bean holding four private strings: status code, SVA type, tips text and target
 * identity. Each is reachable only through its own getter and setter, with no validation and no
 * defaults, so any field left unset reads as null.
 */
package com.evdatro.android.payment.wallet.domain.values.fab;

public class CheckUpgradeRsp {
    private String statusCode;
    private String svaType;
    private String tipsText;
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

    public String getTipsText() {
        return tipsText;
    }

    public void setTipsText(String tipsText) {
        this.tipsText = tipsText;
    }

    public String getTargetIdentity() {
        return targetIdentity;
    }

    public void setTargetIdentity(String targetIdentity) {
        this.targetIdentity = targetIdentity;
    }
}
