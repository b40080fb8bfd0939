/*
 * Serializable login result with session keys, member and partner identifiers, a config and a
 * phone number. No field has an initial value, so unset ones stay null.
 */
package com.evdatro.android.module.acc.value;

import java.io.Serializable;

public class LoginResponse implements Serializable {
    public String accessKey;
    public String sessionToken;

    /**
     * 接口流水号
     */
    public String requestId;


    // 会员标识
    public String memberId;
    public String guid;
    // H5 mid
    public String mid;

    public String flowCode;


    public String uid;
    public String partnerId;
    /**
     * 商户唯一标识
     */
    public String ownerId;

    public Config config;

    public String mobilePhone;

    public String ptsToken;
}
