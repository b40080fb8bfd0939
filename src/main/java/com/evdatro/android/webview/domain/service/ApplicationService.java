/*
 * Makes two backend calls for the web view: a verify-token request through CashDeskApi for a
 * page's domain and code challenge, and a shipping address query sent through CGS with the
 * logged-in user's credential. WebViewPresenter calls both from its backend executor.
 */
package com.evdatro.android.webview.domain.service;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.api.CashDeskApi;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskOAuthResult;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.webview.domain.value.OAuthCondition;
import com.evdatro.android.webview.domain.value.ShippingAddressResps;

import java.util.HashMap;

/**
 * The backend calls of the web view bridge.
 */
public class ApplicationService {

    /**
     * A verify token for the page's domain and code challenge.
     */
    public ApiResult<CashDeskOAuthResult> oAuth(OAuthCondition condition) {
        return CashDeskApi.inst.queryH5AuthToken(condition.appDomain, condition.codeChallenge);
    }

    /**
     * The logged-in user's shipping addresses.
     */
    public Result<ModelError, ShippingAddressResps> queryShippingAddress() {
        // Without a current credential the session's left is returned and no request is sent;
        // otherwise the endpoint is called with an empty parameter map, the body is taken with
        // safeGetBody, and any network left becomes a ModelError through fromNetworkError.
        return Session.currentUserCredential().flatMap(credential ->
                CGS.authCall(CGSRequest.with(CGSEndpoint.with("/ups/v1/resource/shippingAddressQuery"), new HashMap<String, Object>()),
                        credential.value, ShippingAddressResps.class)
                        .flatMap(CGSResponse::safeGetBody)
                        .mapLeft(ModelError::fromNetworkError));
    }
}
