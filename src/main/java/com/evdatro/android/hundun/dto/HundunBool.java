package com.evdatro.android.hundun.dto;

/**
 * A yes/no flag as the server writes it.
 */
public enum HundunBool {
    Y,
    N
}
