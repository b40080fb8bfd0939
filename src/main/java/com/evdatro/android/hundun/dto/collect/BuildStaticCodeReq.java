/*
 * Request holder: a string amount, memo, currenyCode, nickName and two boolean flags.
 */
package com.evdatro.android.hundun.dto.collect;

public class BuildStaticCodeReq {
    public String amount;
    public String memo;
    public String currenyCode;
    public String nickName;
    public boolean realNameFlag;
    public boolean isOnline;
}
