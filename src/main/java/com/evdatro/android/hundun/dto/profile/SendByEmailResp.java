package com.evdatro.android.hundun.dto.profile;

/**
 * <p>description：申请 或者 修改绑定邮箱<br>
 */

public class SendByEmailResp {
    /**
     * This ticket goes into the later bind or confirm-change request.
     */
    public String ticket;
}
