/*
 * Carries a single salt string in a public, mutable field that has no checks.
 */
package com.evdatro.android.collecode.domain.value;

public class SaltResp {
    public String salt;
}
