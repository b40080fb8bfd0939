/*
 * Wraps a single guardTicket string in one public field.
 */
package com.evdatro.android.hundun.dto.guard;

public class GuardTicket {
    public String guardTicket;
}
