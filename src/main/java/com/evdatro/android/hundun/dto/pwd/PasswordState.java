/*
 * Two flags: whether the password is locked, and whether it is set.
 */
package com.evdatro.android.hundun.dto.pwd;

import java.io.Serializable;

public class PasswordState implements Serializable {
    public boolean locked;
    public boolean set;
}
