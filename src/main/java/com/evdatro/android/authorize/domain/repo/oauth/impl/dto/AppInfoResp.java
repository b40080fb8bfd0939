/*
 * Response shape for an app lookup: descriptive fields, a redirect URI and secure URL list,
 * requested scopes, a manual-authorize flag and an optional nested token.
 */
package com.evdatro.android.authorize.domain.repo.oauth.impl.dto;

import java.util.List;

public class AppInfoResp {
    public String clientId;
    public String name;
    public String description;
    public String redirectUri;
    public List<String> secureUrlList;
    public String logo;
    public boolean manualAuthorize;
    public List<Scope> scopes;
    public AuthTokenResp token;

    public static class Scope {
        public String value;
        public String description;
    }
}
