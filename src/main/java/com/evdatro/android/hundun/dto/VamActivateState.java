/*
 * Serializable holder of a single activation state string.
 */
package com.evdatro.android.hundun.dto;

import java.io.Serializable;

public class VamActivateState implements Serializable {
    public String state;

}
