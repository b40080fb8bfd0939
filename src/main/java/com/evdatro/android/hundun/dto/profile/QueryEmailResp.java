/*
 * Response to a bound-email query, holding just the email string.
 */
package com.evdatro.android.hundun.dto.profile;

/**
 * <p>description：查询绑定的邮箱<br>
 */

public class QueryEmailResp {

    public String email;
}
