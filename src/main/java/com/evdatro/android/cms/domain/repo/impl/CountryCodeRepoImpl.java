/*
 * Fetches area code data with an unauthenticated call, sending the language code in the request
 * body.
 */
package com.evdatro.android.cms.domain.repo.impl;

import com.evdatro.android.cms.domain.repo.CountryCodeRepo;
import com.evdatro.android.cms.domain.repo.impl.dto.CountryCodeDataRsp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;
import java.util.Map;

public class CountryCodeRepoImpl implements CountryCodeRepo {

    @Override
    public Result<ModelError, CountryCodeDataRsp> queryAreaCode(String languageCode) {
        Map<String, String> map = new HashMap<>();
        // The language code travels under the scene key.
        map.put("scene", languageCode);
        // safeGetBody can fail, and mapLeft comes after both steps, so a transport failure and a
        // body failure both pass through fromNetworkError.
        return CGS.unAuthCall(CGSRequest.with(CGSEndpoint.with("/cmsii/country/queryAreaCode"), map), CountryCodeDataRsp.class)
                .flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
    }
}
