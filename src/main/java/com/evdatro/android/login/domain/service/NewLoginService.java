/*
 * New-login service flow. newLogin fetches a salt keyed by the request token, encrypts the
 * identify field with the public key for the current environment and calls newLoginRepo().login
 * with the same key, returning identify options. loginCheck forwards its request unchanged.
 */
package com.evdatro.android.login.domain.service;

import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.login.domain.repo.impl.dto.IdentifyOptions;
import com.evdatro.android.login.domain.repo.impl.dto.NewLoginCheckReq;
import com.evdatro.android.login.domain.repo.impl.dto.NewLoginReq;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.acc.value.LoginResponse;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.network.domain.value.CGSSaltKey;
import com.evdatro.android.security.CGSPublicKey;
import com.evdatro.android.security.PayBySecurity;
import com.evdatro.android.security.SourceString;
import com.evdatro.android.unbreakable.Result;

public interface NewLoginService extends SupportServiceComponent {

    /**
     * A failure while fetching the salt or reading its body becomes a ModelError and skips both
     * encryption and the repository call.
     */
    default Result<ModelError, IdentifyOptions> newLogin(NewLoginReq param) {
        return CGS.unAuthGetSalt(CGSSaltKey.with(param.token))
                .flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(cgsSalt -> {
                    // Replaces param.identify with its encrypted form; the PRODUCT key is used
                    // only for ServerEnv.PRODUCT and TEST for all others.
                    param.identify = PayBySecurity.rsaEncrypt(SourceString.with(param.identify),
                            Env.findCurrentServerEnv().rightValue().unsafeGet() == ServerEnv.PRODUCT ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST, cgsSalt).unsafeGet().value;
                    return newLoginRepo().login(param, CGSSaltKey.with(param.token));
                });
    }

    /**
     * No encryption or session lookup here; the request goes straight to the repository.
     */
    default Result<ModelError,LoginResponse> loginCheck(NewLoginCheckReq param){
        return newLoginRepo().loginCheck(param);
    }

}
