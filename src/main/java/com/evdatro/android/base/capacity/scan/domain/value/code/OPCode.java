/*
 * Operation codes read from scanned codes, each pairing its wire value with a description. with
 * matches values case-insensitively, so AUTHORIZE maps to Auth. Any unmatched or null input maps
 * to UnKnown instead of throwing.
 */
package com.evdatro.android.base.capacity.scan.domain.value.code;

public enum OPCode {
    Deposit("201", "充值"),
    PAY("202", "支付"),
    TRANSFER("203", "转账"),
    WITHDRAW("204", "提现"),
    SCAN_PAY_CODE("205", "扫付款码"),
    CASH_OUT("206", "线下提现"),
    FIXQR("101", "静态码收款"),
    Auth("authorize", "交互授权码"),
    UnKnown("!unknown!", "未知操作码");

    public final String value;
    public final String description;

    OPCode(String value, String description) {
        this.value = value;
        this.description = description;
    }

    public static OPCode with(String value) {
        for (OPCode code : values()) {
            if (code.value.equalsIgnoreCase(value)) {
                return code;
            }
        }
        return UnKnown;
    }
}
