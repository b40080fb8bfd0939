package com.evdatro.android.hundun.dto.profile;

/**
 * <p>description：修改 email 的请求
 */

public class ConfirmChangeRequest {
    public String code;
    /**
     * identifyTicket is separate from ticket and must not be swapped with it.
     */
    public String identifyTicket;
    public String ticket;// sendByEmail 返回的 ticket
    public String token;
    public String email;
}
