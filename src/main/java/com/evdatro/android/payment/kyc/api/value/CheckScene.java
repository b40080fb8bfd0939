/*
 * Names a check scene by a string value, with a set of predefined constants built through with().
 * Each call to with creates a new instance, and the class defines no equals, so two scenes with
 * the same value are different objects and only the value field matches them by content.
 * externalParam is the only mutable state, and the constants are shared static instances, so
 * calling setExternalParam on one of them changes it for every holder of that constant.
 */
package com.evdatro.android.payment.kyc.api.value;

import java.util.Map;

@Deprecated
public final class CheckScene {

    public static final CheckScene  WITHDRAW              = with("WITHDRAW");
    public static final CheckScene  CASHOUT               = with("CASHOUT");
    public static final CheckScene  CASHIN                = with("CASHIN");
    public static final CheckScene  ACCOUNT_TRANSFER      = with("ACCOUNT_TRANSFER");
    public static final CheckScene  RECEIVE_TRANSFER      = with("RECEIVE_TRANSFER");
    public static final CheckScene  MOBILE_TRANSFER       = with("MOBILE_TRANSFER");
    public static final CheckScene  SEND_REDPKG           = with("SEND_REDPKG");
    public static final CheckScene  COLLECT_MONEY         = with("COLLECT_MONEY");
    public static final CheckScene  QUICK_PAY             = with("QUICK_PAY");
    public static final CheckScene  LOGIN                 = with("LOGIN");
    public static final CheckScene  SPLIT_BILL            = with("SPLIT_BILL");
    public static final CheckScene  VAM_APPLY             = with("VAM_APPLY");
    public static final CheckScene  PAY_LATER             = with("PAY_LATER");
    public static final CheckScene  COLLECTION_MONEY      = with("COLLECTION_MONEY");


    public final String              value;
    /**
     * Null until setExternalParam is called; the map is stored as given, not copied.
     */
    public       Map<String, String> externalParam;

    public void setExternalParam(Map<String, String> externalParam) {
        this.externalParam = externalParam;
    }

    protected CheckScene(String value) {
        this.value = value;
    }

    /**
     * Returns a new object on every call, even for a value equal to one of the constants above.
     */
    public static CheckScene with(String value) {
        return new CheckScene(value);
    }

}
