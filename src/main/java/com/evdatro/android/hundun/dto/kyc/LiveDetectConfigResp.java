/*
 * Serializable liveness-check settings: action lists, counts, pass and fail limits, and a
 * millisecond timeout.
 */
package com.evdatro.android.hundun.dto.kyc;

import java.io.Serializable;
import java.util.List;

public class LiveDetectConfigResp implements Serializable {
    /**
     * Starts with a literal default that stays unless something assigns it.
     */
    public String userDefinedContent = "user_defined_content";
    public boolean fixedActions;
    public List<Integer> fixedActionList;
    public List<Integer> candidateActionList;
    public int totalActions;
    public int actionOrderSeed;
    public int minPass;
    public int maxFail;
    public int timeoutMs;
    public int fanapaiClsImageNumber;
}
