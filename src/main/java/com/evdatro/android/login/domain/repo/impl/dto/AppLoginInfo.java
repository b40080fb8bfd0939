/*
 * Serializable login context that the login, new-login, exchange and third-party request types
 * carry; appId starts at a fixed default, while the scene and platform fields start null.
 */
package com.evdatro.android.login.domain.repo.impl.dto;

import java.io.Serializable;

public class AppLoginInfo implements Serializable {

    public String appId = "PAYBY_1.0";
    public String loginScene;//登录场景:
//    商户号:”$商户号”
//    系统商户:”$系统商户号:$入账方号”
    public String loginPlatformType;//登录平台类型
    public String loginPlatform;//登录平台，如果有平台标识填入为uae_pass
}
