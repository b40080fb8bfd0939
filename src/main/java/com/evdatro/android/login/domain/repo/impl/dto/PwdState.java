/*
 * Serializable pair of password flags: set and lock.
 */
package com.evdatro.android.login.domain.repo.impl.dto;

import java.io.Serializable;

public class PwdState implements Serializable {
    public boolean set;
    public boolean lock;
}
