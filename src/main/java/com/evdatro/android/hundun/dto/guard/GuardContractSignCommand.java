/*
 * Wraps a single string field named success in one public field.
 */
package com.evdatro.android.hundun.dto.guard;

public class GuardContractSignCommand {

    public String success;
}
