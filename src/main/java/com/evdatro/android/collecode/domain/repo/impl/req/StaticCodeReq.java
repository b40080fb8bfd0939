/*
 * Holds the fields sent to the remote repository when a static code is built online.
 */
package com.evdatro.android.collecode.domain.repo.impl.req;

public class StaticCodeReq {
    public String memo;
    public String amount;
    public String currenyCode;
    public String nickName;
    public boolean realNameFlag;
}
