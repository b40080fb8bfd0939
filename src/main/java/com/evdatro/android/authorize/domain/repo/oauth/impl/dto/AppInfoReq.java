/*
 * Request body that carries only the client id and is built through the static with factory.
 */
package com.evdatro.android.authorize.domain.repo.oauth.impl.dto;

public class AppInfoReq {
    public String clientId;

    public static AppInfoReq with(String clientId) {
        AppInfoReq req = new AppInfoReq();
        req.clientId = clientId;
        return req;
    }
}
