/*
 * Wraps a single password string in one public field.
 */
package com.evdatro.android.hundun.dto.guard;

public class Password {
    public String password;
}
