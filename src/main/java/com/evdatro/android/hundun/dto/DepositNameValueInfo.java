package com.evdatro.android.hundun.dto;

import java.io.Serializable;

/**
 * One row of the deposit limits: a label and its value.
 */
public class DepositNameValueInfo implements Serializable {
    public String name;
    public String value;
}
