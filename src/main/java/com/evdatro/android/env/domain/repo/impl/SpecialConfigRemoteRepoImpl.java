/*
 * Fetches one configuration item from the CMS endpoint, sending the version and the item key as
 * request parameters. With a credential present the call is authenticated; otherwise it goes out
 * unauthenticated. Both paths unwrap the response body, copy it into a new SpecialConfig and map
 * network errors to ModelError.
 */
package com.evdatro.android.env.domain.repo.impl;

import com.evdatro.android.env.domain.repo.SpecialConfigRemoteRepo;
import com.evdatro.android.env.domain.value.CMSVersion;
import com.evdatro.android.env.domain.value.SpecialConfig;
import com.evdatro.android.env.domain.value.SpecialConfigKey;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;
import java.util.Map;

public class SpecialConfigRemoteRepoImpl implements SpecialConfigRemoteRepo {
    private static final CGSEndpoint queryAppConfigEndpoint = CGSEndpoint.with("/cmsii/v1/app/configurationItem");

    @Override
    public Result<ModelError, SpecialConfig> queryConfig(SpecialConfigKey key, CMSVersion ver, Option<UserCredential> userCredential) {
        Map<String, String> params = new HashMap<>();
        params.put("version", String.valueOf(ver.value));
        params.put("itemKey", key.value);
        if (userCredential.isSome()) {
            // Authenticated with the credential's value. If building the SpecialConfig from the
            // body throws, the call still succeeds with a placeholder that holds the requested
            // key, version 0 and null content.
            return CGS.authCall(CGSRequest.with(queryAppConfigEndpoint, params), userCredential.unsafeGet().value, SpecialConfig.class)
                    .flatMap(CGSResponse::safeGetBody)
                    .map(value -> Result.trying(() -> SpecialConfig.with(value.itemKey, value.version, value.content)).rightValue()
                            .getOrElse(() -> SpecialConfig.with(key.value, 0, null)))
                    .mapLeft(ModelError::fromNetworkError);
        } else {
            // Unauthenticated path with the same body handling and placeholder fallback as above;
            // changes to one branch need matching changes to the other.
            return CGS.unAuthCall(CGSRequest.with(queryAppConfigEndpoint, params), SpecialConfig.class)
                    .flatMap(CGSResponse::safeGetBody)
                    .map(value -> Result.trying(() -> SpecialConfig.with(value.itemKey, value.version, value.content)).rightValue()
                            .getOrElse(() -> SpecialConfig.with(key.value, 0, null)))
                    .mapLeft(ModelError::fromNetworkError);
        }
    }
}
