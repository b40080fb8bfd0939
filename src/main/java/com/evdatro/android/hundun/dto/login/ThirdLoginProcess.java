/*
 * Serializable holder pairing a LoginProcess value with a mobile number string and an
 * IdentifyHint.
 */
package com.evdatro.android.hundun.dto.login;

import com.evdatro.android.hundun.dto.identify.IdentifyHint;

import java.io.Serializable;

public class ThirdLoginProcess implements Serializable {
    public LoginProcess process;
    public String mobileNo;

    public IdentifyHint identifyHint;

}
