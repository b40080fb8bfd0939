/*
 * Serializable third-party login request: OAuth result plus device and login context.
 */
package com.evdatro.android.login.domain.repo.impl.dto;

import com.evdatro.android.env.domain.value.DeviceInfo;
import com.evdatro.android.module.oauth.domain.value.OauthResult;

import java.io.Serializable;

public class ThirdLoginRequest implements Serializable {
    public OauthResult oauthInfo;
    public DeviceInfo deviceAppInfo;
    public AppLoginInfo appLoginInfo;
}
