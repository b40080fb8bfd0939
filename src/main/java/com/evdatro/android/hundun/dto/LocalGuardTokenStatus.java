package com.evdatro.android.hundun.dto;

import java.io.Serializable;

/**
 * Serializable pair of a guard token and its check-result string.
 */
public class LocalGuardTokenStatus  implements Serializable {
    public String guardToken;
    public String checkResult;
}
