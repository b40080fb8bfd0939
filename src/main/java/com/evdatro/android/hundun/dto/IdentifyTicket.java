/*
 * Serializable holder of one mutable identify ticket string, assigned after the no-argument
 * constructor runs.
 */
package com.evdatro.android.hundun.dto;

import java.io.Serializable;

public class IdentifyTicket implements Serializable {
    public IdentifyTicket(){}

    public String identifyTicket;
}
