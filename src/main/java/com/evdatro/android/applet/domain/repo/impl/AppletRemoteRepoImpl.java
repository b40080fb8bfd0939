/*
 * Fetches an applet's metadata from the backend through an authenticated CGS call. A null applet
 * id throws inside Result.trying and is returned as a local ModelError before any request is
 * built. Otherwise the id and the given package version are sent as parameters to the mini-app
 * endpoint, and the response body is decoded as AppletInfo. Failures from the call or from
 * safeGetBody are converted with ModelError.fromNetworkError.
 */
package com.evdatro.android.applet.domain.repo.impl;

import com.evdatro.android.applet.domain.repo.AppletRemoteRepo;
import com.evdatro.android.applet.domain.value.AppletInfo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class AppletRemoteRepoImpl implements AppletRemoteRepo {

    @Override
    public Result<ModelError, AppletInfo> queryAppletVersionInfo(UserCredential userCredential, String appletId, int packageVersion) {
        return Result.trying(() -> {
                    Objects.requireNonNull(appletId, "appletId should not be null");
                    Objects.requireNonNull(packageVersion, "packageVersion should not be null");
                    return Nothing.instance;
                }
        ).mapLeft(ModelError::fromLocalException).flatMap(it -> {
            Map<String, Object> params = new HashMap<>();
            params.put("miniAppId", appletId);
            params.put("packageVersion", packageVersion);
            // The params map becomes the request payload. AppletService passes the locally cached
            // version here, which is 0 when none is stored.
            CGSRequest<Map> request = CGSRequest.with(CGSEndpoint.with("/cmsii/v1/app/mini-app"), params);
            // The credential's value authorises the call, and AppletInfo.class tells CGS how to
            // decode the body.
            Result<CGSNetworkError, CGSResponse<AppletInfo>> res = CGS.authCall(request, userCredential.value,  AppletInfo.class);
            return res.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
        });
    }
}
