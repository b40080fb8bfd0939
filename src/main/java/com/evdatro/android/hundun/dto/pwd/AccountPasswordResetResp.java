/*
 * Response holding an identify hint plus a ticket. AccountPasswordResetReq takes a ticket in its
 * constructor.
 */
package com.evdatro.android.hundun.dto.pwd;

import com.evdatro.android.hundun.dto.identify.IdentifyHint;

import java.io.Serializable;

public class AccountPasswordResetResp implements Serializable {
    public IdentifyHint identifyHint;
    //重设密码请求所需的 ticket
    public String ticket;
}
