/*
 * Names the business scene a check runs for, as an open set of string-keyed instances rather than
 * an enum. Callers can create scenes beyond the predefined ones through with(). Each instance
 * carries a fixed scene string and a mutable map of extra parameters.
 */
package com.evdatro.android.hundun.dto.beforecheck;

import java.util.Map;

public final class CheckScene {
    /**
     * These constants are shared static instances, so setExternalParam on one of them is seen by
     * every other holder of the same constant.
     */
    public static final CheckScene WITHDRAW = with("WITHDRAW");
    public static final CheckScene CASHOUT = with("CASHOUT");
    public static final CheckScene CASHIN = with("CASHIN");
    public static final CheckScene ACCOUNT_TRANSFER = with("ACCOUNT_TRANSFER");
    public static final CheckScene RECEIVE_TRANSFER = with("RECEIVE_TRANSFER");
    public static final CheckScene MOBILE_TRANSFER = with("MOBILE_TRANSFER");
    public static final CheckScene SEND_REDPKG = with("SEND_REDPKG");
    public static final CheckScene COLLECT_MONEY = with("COLLECT_MONEY");
    public static final CheckScene QUICK_PAY = with("QUICK_PAY");
    public static final CheckScene LOGIN = with("LOGIN");
    public static final CheckScene SPLIT_BILL = with("SPLIT_BILL");
    public static final CheckScene VAM_APPLY =with("VAM_APPLY");
    public static final CheckScene PAY_LATER =with("PAY_LATER");
    public static final CheckScene COLLECTION_MONEY =with("COLLECTION_MONEY");
    public static final CheckScene SEND_TIPS = with("SEND_TIPS");
    public static final CheckScene RECEIVE_TIPS = with("RECEIVE_TIPS");
    public static final CheckScene BALANCE_RECHARGE = with("BALANCE_RECHARGE");
    public static final CheckScene RECEIVE_REDPKG = with("RECEIVE_REDPKG");
    public static final CheckScene LIGHT_TO_REMITTENCE = with("LIGHT_TO_REMITTENCE");
    public static final CheckScene LIGHT_ACCOUNT_TRANSFER = with("LIGHT_ACCOUNT_TRANSFER");
    public static final CheckScene LIGHT_RECEIVE_TRANSFER = with("LIGHT_RECEIVE_TRANSFER");
    public static final CheckScene LIGHT_RECEIVE_REDPKG =with("LIGHT_RECEIVE_REDPKG");

    /**
     * CheckScene does not override equals. Two instances built from the same string are therefore
     * unequal under both == and equals, and scenes are matched only by comparing this field.
     */
    public final String scene;
    public Map<String, String> externalParam;

    public void setExternalParam(Map<String, String> externalParam) {
        this.externalParam = externalParam;
    }

    protected CheckScene(String item) {
        this.scene = item;
    }

    /**
     * Always builds a fresh instance and never reuses a predefined constant, e.g. with("LOGIN") is
     * a different object from LOGIN.
     */
    public static CheckScene with(String item) {
        return new CheckScene(item);
    }
}
