/*
 * Fetches the app config from the CMS endpoint with an unauthenticated CGS call, sending the
 * caller's CMS version, and turns the response body into an AppConfigWithMeta.
 */
package com.evdatro.android.env.domain.repo.impl;

import com.evdatro.android.env.domain.repo.AppConfigRemoteRepo;
import com.evdatro.android.env.domain.repo.impl.dto.AppConfigReq;
import com.evdatro.android.env.domain.repo.impl.dto.AppConfigResp;
import com.evdatro.android.env.domain.value.AppConfig;
import com.evdatro.android.env.domain.value.AppConfigWithMeta;
import com.evdatro.android.env.domain.value.CMSProtocolVersion;
import com.evdatro.android.env.domain.value.CMSVersion;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.unbreakable.AMap;
import com.evdatro.android.unbreakable.Result;

public class AppConfigRemoteRepoImpl implements AppConfigRemoteRepo {

    private static final CGSEndpoint queryAppConfigEndpoint = CGSEndpoint.with("/cmsii/v2/app/args");

    @Override
    public Result<ModelError, AppConfigWithMeta> queryAppConfig(CMSVersion version) {
        // Only the numeric value of the version goes into the request.
        AppConfigReq req = AppConfigReq.with(version.value);
        // Call and body-extraction failures become ModelError through fromNetworkError. If
        // building the value from the body throws NullPointerException, the method returns
        // AppConfigWithMeta.DEFAULT as a success rather than an error.
        return CGS.unAuthCall(CGSRequest.with(queryAppConfigEndpoint, req), AppConfigResp.class).flatMap(CGSResponse::safeGetBody)
            .map(x -> Result.<NullPointerException, AppConfigWithMeta>trying(() -> AppConfigWithMeta.with(CMSProtocolVersion.with(x.protocolVersion), CMSVersion.with(x.version), AppConfig.with(AMap.with(x.config)))).rightValue().getOrElse(() -> AppConfigWithMeta.DEFAULT))
            .mapLeft(ModelError::fromNetworkError);
    }

}
