/*
 * Request body that carries the email address to bind or change, plus a token.
 */
package com.evdatro.android.hundun.dto.profile;

/**
 * <p>description：申请 或者 修改绑定邮箱<br>
 */

public class SendByEmailRequest {
    public String email;
    public String token;
}
