/*
 * Deprecated pair of command type and command data strings.
 */
package com.evdatro.android.hundun.dto.kyc;

@Deprecated
public class KycCommonResult {
    public String commandData;
    public String commandType;
}
