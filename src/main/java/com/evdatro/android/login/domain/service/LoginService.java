/*
 * Login-related service methods built on loginRepo(). login and thirdRegister fetch a salt keyed
 * by otpsTicket, RSA-encrypt the user identifier with the key for the current server environment
 * and then call the repository with the same salt key. thirdLogin logs in, updates the user
 * account and then fills the mobile number. exchangeUserCredential forwards to the repository with
 * the session credential.
 */
package com.evdatro.android.login.domain.service;

import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.login.domain.repo.impl.dto.ExchangeUserReq;
import com.evdatro.android.login.domain.repo.impl.dto.LoginRequest;
import com.evdatro.android.login.domain.repo.impl.dto.LoginRsp;
import com.evdatro.android.login.domain.repo.impl.dto.ThirdLoginRequest;
import com.evdatro.android.login.domain.repo.impl.dto.ThirdRegisterRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.acc.UserAcc;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.network.domain.value.CGSSaltKey;
import com.evdatro.android.security.CGSPublicKey;
import com.evdatro.android.security.PayBySecurity;
import com.evdatro.android.security.SourceString;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

/**
 * domain service
 */
public interface LoginService extends SupportServiceComponent {

    /**
     * Steps run in order: get the salt for otpsTicket, take the response body, map network errors
     * into ModelError, encrypt userIdentify, then call loginRepo().login; a failure at any earlier
     * step means the repository is not called.
     */
    default Result<ModelError, LoginRsp> login(LoginRequest param) {
        return CGS.unAuthGetSalt(CGSSaltKey.with(param.otpsTicket))
                .flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(cgsSalt->{
                    // Mutates the caller's request: after this line param.userIdentify holds
                    // ciphertext, so reusing the same object for a second login would encrypt it
                    // twice. The PRODUCT public key is chosen only when the current environment is
                    // ServerEnv.PRODUCT, and the TEST key is used for every other value.
                    param.userIdentify = PayBySecurity.rsaEncrypt(SourceString.with(param.userIdentify),
                            Env.findCurrentServerEnv().rightValue().unsafeGet() == ServerEnv.PRODUCT ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST, cgsSalt).unsafeGet().value;
                    // Passes the same otpsTicket-based salt key that was used to encrypt.
                    return loginRepo().login(param, CGSSaltKey.with(param.otpsTicket));
                });
    }


    /**
     * Same salt, encrypt and call sequence as login, ending in loginRepo().thirdRegister.
     */
    default Result<ModelError, LoginRsp> thirdRegister(ThirdRegisterRequest param) {
        return CGS.unAuthGetSalt(CGSSaltKey.with(param.otpsTicket))
                .flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(cgsSalt->{
                    // Overwrites param.userIdentify in place with the ciphertext, choosing the key
                    // by server environment as login does.
                    param.userIdentify = PayBySecurity.rsaEncrypt(SourceString.with(param.userIdentify),
                            Env.findCurrentServerEnv().rightValue().unsafeGet() == ServerEnv.PRODUCT ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST, cgsSalt).unsafeGet().value;
                    return loginRepo().thirdRegister(param, CGSSaltKey.with(param.otpsTicket));
                });

    }

    /**
     * Runs thirdLogin, then updates the account and looks up the mobile number, returning the
     * response with mobilePhone filled in.
     */
    default Result<ModelError, LoginRsp> thirdLogin(ThirdLoginRequest param) {
        return loginRepo().thirdLogin(param).flatMap(loginRsp -> {
            // Updates UserAcc before the mobile lookup, so if the lookup fails the account already
            // reflects the login.
            UserAcc.getInstance().updateUser(loginRsp);
            // Reads the session credential after updateUser, relying on that update to have set
            // it, and resolves memberId to a phone number.
            return loginRepo().midToMobileNumber(Session.currentUserCredential().rightValue().unsafeGet(), loginRsp.memberId).flatMap(mobilePhone ->{
                loginRsp.mobilePhone = mobilePhone;
                return Result.lift(loginRsp);
            } );
        });
    }

    /**
     * Passes the session credential result as returned by rightValue(), not unwrapped, together
     * with the request.
     */
    default Result<ModelError, LoginRsp> exchangeUserCredential(ExchangeUserReq param) {
        return loginRepo().exchangeUserCredential(Session.currentUserCredential().rightValue(),param);

    }
}
