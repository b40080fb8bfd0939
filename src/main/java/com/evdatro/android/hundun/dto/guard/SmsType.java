/*
 * Wraps a single type string in one public field.
 */
package com.evdatro.android.hundun.dto.guard;

public class SmsType {
    public String type;
}
