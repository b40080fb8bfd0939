/*
 * Immutable holder of an access-token string.
 */
package com.evdatro.android.hundun.dto;

//access token 权限认证token
public final class ServerAuthToken {

    public final String value;

    public ServerAuthToken(String value) {
        this.value = value;
    }
}
