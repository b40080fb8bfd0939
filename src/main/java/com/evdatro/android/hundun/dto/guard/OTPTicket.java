/*
 * Wraps a single ticket string in one public field.
 */
package com.evdatro.android.hundun.dto.guard;

public class OTPTicket {
    public String ticket;
}
