/*
 * Enumerates the outcome of a check, each constant carrying its string form.
 */
package com.evdatro.android.payment.kyc.api.value;

@Deprecated
public enum CheckStatus {
    PASS("PASS"),
    TIPS("TIPS"),
    REJECT("REJECT"),
    CANCEL("CANCEL");


    public final String value;

    CheckStatus(String value)
    {
        this.value = value;
    }


    /**
     * Compares result against each constant's value; null or any unknown string yields REJECT,
     * e.g. "pass" in lower case gives REJECT.
     */
    public static CheckStatus getResult(String result)
    {
        for (CheckStatus value : CheckStatus.values())
        {
            if (value.value.equals(result))
            {
                return value;
            }
        }
        return CheckStatus.REJECT;
    }
}
