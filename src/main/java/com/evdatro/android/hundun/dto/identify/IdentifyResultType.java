/*
 * Three outcomes, pass, reject and cancel, named with lowercase constants.
 */
package com.evdatro.android.hundun.dto.identify;

public enum IdentifyResultType {
    pass,reject,cancel;

    private IdentifyResultType(){}
}
