/*
 * Button description holding a button code and its text.
 */
package com.evdatro.android.kyc.domain.entity.resp;

public class OpButton{
    public String btnCode;
    public String btnText;
}
