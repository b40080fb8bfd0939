/*
 * Outcome of a check, with each constant carrying its wire string. getResult maps a received
 * string back to a constant.
 */
package com.evdatro.android.hundun.dto.beforecheck;

public enum CheckStatus {
    /**
     * 检查通过，可以走下一步操作
     * */
    PASS("PASS"),
    /**
     * 有风险提示，但是可以走下一步操作
     * */
    TIPS("TIPS"),
    /**
     * 检查风险，不可以继续下去
     * */
    REJECT("REJECT"),
    /**
     * 有风险CANCEL，取消操作
     * */
    CANCEL("CANCEL");

    public final String value;

    CheckStatus (String value){
        this.value =value;
    }
    /**
     * Matches by linear scan over value. Null or any unknown string, e.g. "UNKNOWN", falls through
     * to REJECT, so an unrecognised result blocks the operation.
     */
    public static CheckStatus getResult(String result){
        for (CheckStatus value: values()) {
            if (value.value.equals(result)){
                return value;
            }
        }
        return REJECT;
    }
}
