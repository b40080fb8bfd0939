/*
 * Server environments, each tied to a string value.
 */
package com.evdatro.android.hundun.dto;

public enum ServerEnv {
    MOCK("MOCK"),//测试
    SIM("SIM"),//线下
    UAT("UAT"),//预发
    /**
     * Live's value is "PRODUCT", not its constant name, so value and name() give different strings
     * for it.
     */
    Live("PRODUCT");//生产

    public String value;

    ServerEnv(String value) {
        this.value = value;
    }
}
