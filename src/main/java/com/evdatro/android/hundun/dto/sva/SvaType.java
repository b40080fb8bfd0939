/*
 * Account types EID, PASSPORT and NON, used by the status and lock responses.
 */
package com.evdatro.android.hundun.dto.sva;

public enum SvaType {
    EID, PASSPORT, NON
}
