/*
 * Serializable profile query result whose five string fields all start empty, so unset ones read
 * as empty rather than null.
 */
package com.evdatro.android.module.acc.value;

import java.io.Serializable;

public class UserProfileQueryResponse implements Serializable {
    /**
     * 业务流水号
     */
    public String bizId = "";
    /**
     * 用户标识
     */
    public String uid = "";
    /**
     * 头像链接
     */
    public String headLink = "";
    /**
     * 昵称
     */
    public String nickname = "";
    public String kycType = "";

}
