/*
 * Wraps a single mobile string in one public field.
 */
package com.evdatro.android.hundun.dto.guard;

public class Mobile {
    public String mobile;
}
