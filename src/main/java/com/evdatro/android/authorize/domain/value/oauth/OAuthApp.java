/*
 * Holds everything the OAuth flow knows about one client app as public final fields set once at
 * construction. OAuthService reads secureUrlList to vet a requested redirect and falls back to
 * redirectUri when the request is refused. The token field is an Option, so an app may carry no
 * token. The class adds no null checks, so a builder call that skips a field leaves that field
 * null.
 */
package com.evdatro.android.authorize.domain.value.oauth;

import com.evdatro.android.unbreakable.AList;
import com.evdatro.android.unbreakable.Option;

import lombok.Builder;
import lombok.ToString;

/**
 * Lombok generates toString over all fields, so the printed form includes the token when one is
 * present.
 */
@ToString
public final class OAuthApp {

    // app的唯一id
    public final ClientID clientId;

    // 注册回调地址
    public final RedirectUri redirectUri;

    // app的logo
    public final AppLogo logo;
    // app名字
    public final ClientName name;
    // app的描述
    public final ClientDescription description;
    // 是否需要手动授权
    public final ManualAuthorize manualAuthorize;
    // app的白名单, 授权完毕后,所有可以重定向的地址
    public final AList<SecureUrlReg> secureUrlList;
    // app的token值
    public final Option<AuthToken> token;

    // app的授权可访问的数据列表
    public final AList<Scope> scopes;

    /**
     * Lombok generates a builder from this package-private constructor, which makes the builder
     * the way to create instances from other packages.
     */
    @Builder
    OAuthApp(ClientID clientId,
             RedirectUri redirectUri,
             AppLogo logo,
             ClientName name,
             ClientDescription description,
             ManualAuthorize manualAuthorize,
             AList<SecureUrlReg> secureUrlList,
             Option<AuthToken> token,
             AList<Scope> scopes) {
        this.clientId = clientId;
        this.redirectUri = redirectUri;
        this.logo = logo;
        this.name = name;
        this.description = description;
        this.manualAuthorize = manualAuthorize;
        this.secureUrlList = secureUrlList;
        this.token = token;
        this.scopes = scopes;
    }
}
