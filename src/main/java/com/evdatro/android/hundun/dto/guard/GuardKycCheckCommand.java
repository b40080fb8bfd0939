/*
 * Carries a single boolean, verify, as its only field.
 */
package com.evdatro.android.hundun.dto.guard;

public class GuardKycCheckCommand {

    public boolean verify;
}
