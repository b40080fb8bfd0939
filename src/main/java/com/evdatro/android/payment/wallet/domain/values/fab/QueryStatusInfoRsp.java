/*
 * A response bean with private status code, target identity and SVA type strings and an upgrade
 * flag. Each is reached only through its getter and setter. The flag's getter is isUpGrade,
 * following the boolean getter naming, and the flag reads false until it is set.
 */
package com.evdatro.android.payment.wallet.domain.values.fab;

public class QueryStatusInfoRsp {
    private String statusCode;
    private String targetIdentity;
    private boolean upGrade;
    private String svaType;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getTargetIdentity() {
        return targetIdentity;
    }

    public void setTargetIdentity(String targetIdentity) {
        this.targetIdentity = targetIdentity;
    }

    public boolean isUpGrade() {
        return upGrade;
    }

    public void setUpGrade(boolean upGrade) {
        this.upGrade = upGrade;
    }

    public String getSvaType() {
        return svaType;
    }

    public void setSvaType(String svaType) {
        this.svaType = svaType;
    }
}
