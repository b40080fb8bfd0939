package com.evdatro.android.hundun.dto.profile;

/**
 * <p>description：申请 或者 修改绑定邮箱<br>
 */

public class EmailBindRequest {
    /**
     * Same fields as ConfirmChangeRequest without identifyTicket.
     */
    public String email;
    public String code;
    public String ticket;// sendByEmail 返回的 ticket
    public String token;
}
