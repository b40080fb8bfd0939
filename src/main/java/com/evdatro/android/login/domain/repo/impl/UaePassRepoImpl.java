/*
 * Makes six unauthenticated calls to session endpoints under /ups/v5/unauthorized/session, each of
 * which returns a login or registration response. Most methods send the caller's request object as
 * the body. uaePassLoginByNewPaybyMobile and identifyConfirm build a small string map instead.
 * Only uaePassLoginByNewPaybyMobile goes through unAuthCallWithSalt with a caller-supplied
 * CGSSalt. Every method reads the body with safeGetBody and maps failures with fromNetworkError.
 * The order of flatMap and mapLeft differs between methods, but the result is the same, because
 * both errors pass through the same mapper.
 */
package com.evdatro.android.login.domain.repo.impl;

import com.evdatro.android.hundun.dto.identify.IdentifyTicket;
import com.evdatro.android.login.domain.repo.UaePassRepo;
import com.evdatro.android.login.domain.repo.impl.dto.ExchangeUserReq;
import com.evdatro.android.login.domain.repo.impl.dto.LoginRsp;
import com.evdatro.android.login.domain.repo.impl.dto.ThirdLoginRequest;
import com.evdatro.android.login.domain.repo.impl.dto.UaePassRegisterRsp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;
import java.util.Map;

public class UaePassRepoImpl implements UaePassRepo {

    @Override
    public Result<ModelError, LoginRsp> uaePassLogin(ThirdLoginRequest req) {
        CGSRequest request = CGSRequest.with(CGSEndpoint.with("/ups/v5/unauthorized/session/uaepass-login"), req);
        return CGS.<LoginRsp>unAuthCall(request, LoginRsp.class)
                .flatMap(response -> response.safeGetBody())
                .mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, LoginRsp> uaePassLoginCheck(ExchangeUserReq req) {
        CGSRequest request = CGSRequest.with(CGSEndpoint.with("/ups/v5/unauthorized/session/verify-login"), req);
        // Here mapLeft runs first and is applied again inside the flatMap. The outcome matches the
        // other methods, which map once after flatMap.
        return CGS.<LoginRsp>unAuthCall(request, LoginRsp.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap((CGSResponse<LoginRsp> rsp) -> rsp.safeGetBody()
                        .mapLeft(ModelError::fromNetworkError));
    }

    @Override
    public Result<ModelError, LoginRsp> uaePassLoginByNewPaybyMobile(String bindNo, String mobile, CGSSalt salt) {
        // "mobile" and "bindNo" are the field names sent in the body. A null argument is put into
        // the map as is.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("bindNo", bindNo);
        CGSRequest request = CGSRequest.with(CGSEndpoint.with("/ups/v5/unauthorized/session/uaepass-check-bind"), params);
        // The salt goes to CGS with the request. This is the only call in the class that takes
        // one.
        return CGS.<LoginRsp>unAuthCallWithSalt(request, salt, LoginRsp.class)
                .flatMap(response -> response.safeGetBody())
                .mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, LoginRsp> identifyConfirm(IdentifyTicket ticket) {
        Map<String, String> params = new HashMap<>();
        // ticket.value is read before any request is built, so a null ticket throws
        // NullPointerException here, outside the returned Result.
        params.put("identifyTicket", ticket.value);
        CGSRequest request = CGSRequest.with(CGSEndpoint.with("/ups/v5/unauthorized/session/uaepass-data-sharing"), params);
        return CGS.<LoginRsp>unAuthCall(request, LoginRsp.class)
                .flatMap(response -> response.safeGetBody())
                .mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, UaePassRegisterRsp> uaePassCheckRegister(ThirdLoginRequest req) {
        CGSRequest request = CGSRequest.with(CGSEndpoint.with("/ups/v5/unauthorized/session/uaepass-check-register"), req);
        // The same request type as uaePassLogin, but the body is parsed as UaePassRegisterRsp.
        return CGS.<UaePassRegisterRsp>unAuthCall(request, UaePassRegisterRsp.class)
                .flatMap(response -> response.safeGetBody())
                .mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, LoginRsp> uaePassRegister(ThirdLoginRequest req) {
        CGSRequest request = CGSRequest.with(CGSEndpoint.with("/ups/v5/unauthorized/session/uaepass-register"), req);
        return CGS.<LoginRsp>unAuthCall(request, LoginRsp.class)
                .flatMap(response -> response.safeGetBody())
                .mapLeft(ModelError::fromNetworkError);
    }

}
