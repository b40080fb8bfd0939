/*
 * Serializable description of one host app a payer can use, with its identity, logo, name and
 * selection flag.
 */
package com.evdatro.android.hundun.dto.splitbill;

import com.evdatro.android.hundun.dto.HundunBool;

import java.io.Serializable;

public class PayUserHost implements Serializable {
    public String hostApp;
    public String identity;
    public String logoUrl;
    public String name;
    public HundunBool isSelected;
}
