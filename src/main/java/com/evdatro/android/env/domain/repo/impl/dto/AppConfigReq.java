/*
 * Serializable request body carrying one version number. The static with factory sets it on a
 * fresh instance and stores null unchanged.
 */
package com.evdatro.android.env.domain.repo.impl.dto;

import java.io.Serializable;

public class AppConfigReq implements Serializable {

    public Integer version;

    public static AppConfigReq with(Integer value) {
        AppConfigReq req = new AppConfigReq();
        req.version = value;
        return req;
    }
}
