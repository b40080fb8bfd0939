/*
 * Profile answers held as plain strings: salary range, occupation and stay period.
 */
package com.evdatro.android.hundun.dto.paylater;

public class PayLaterProfile {
    public String salaryRange;
    public String occupation;
    public String uaeStayPeriod;
}
