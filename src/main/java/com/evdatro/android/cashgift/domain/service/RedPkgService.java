/*
 * Defines the cash-gift operations as default methods, so an implementing class only has to supply
 * the repository accessors. Every method first asks Session for the current user credential and,
 * through flatMap, runs the next step only when that lookup succeeded. A missing credential
 * therefore comes back as the ModelError without any remote call. Init, cover query, check, detail
 * and both history lists then pass the credential and request straight to one repository. Send and
 * receive first fetch a salt from CGS with the user's access key and token, then replace the
 * request's ticket with its RSA-encrypted form.
 */
package com.evdatro.android.cashgift.domain.service;

import com.evdatro.android.cashgift.domain.value.CoverPoly;
import com.evdatro.android.cashgift.domain.value.RedPkgCheckBean;
import com.evdatro.android.cashgift.domain.value.RedPkgCheckRequest;
import com.evdatro.android.cashgift.domain.value.RedPkgCoverReq;
import com.evdatro.android.cashgift.domain.value.RedPkgDetailBean;
import com.evdatro.android.cashgift.domain.value.RedPkgDetailRequest;
import com.evdatro.android.cashgift.domain.value.RedPkgHistoryRequest;
import com.evdatro.android.cashgift.domain.value.RedPkgInitBean;
import com.evdatro.android.cashgift.domain.value.RedPkgReceiveBean;
import com.evdatro.android.cashgift.domain.value.RedPkgReceiveHistoryBean;
import com.evdatro.android.cashgift.domain.value.RedPkgReceiveRequest;
import com.evdatro.android.cashgift.domain.value.RedPkgSendHistoryBean;
import com.evdatro.android.cashgift.domain.value.RedpgkSendBean;
import com.evdatro.android.cashgift.domain.value.RedpgkSendRequest;
import com.evdatro.android.cashgift.domain.value.WhiteListRequest;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.security.CGSPublicKey;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.security.PayBySecurity;
import com.evdatro.android.security.SourceString;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.Map;

public interface RedPkgService extends ServiceComponentSupport {
    default Result<ModelError, RedPkgInitBean> redPkgInit(WhiteListRequest request)  {
        return Session.currentUserCredential().flatMap(req ->
                redPkgSendRemoteRepo().redPkgInit(req, request));
    }


    default Result<ModelError, Map<String, CoverPoly>> redPkgCoverQuery(RedPkgCoverReq request) {
        return Session.currentUserCredential().flatMap(req ->
                redPkgSendRemoteRepo().redPkgCoverQuery(req, request));
    }
    /**
     * Steps run in order: credential, then a salt from CGS authenticated with the credential's
     * access key and token, then ticket encryption, then a fresh credential lookup whose result
     * goes to redPkgSend. A failure at any step stops the chain and is returned; mapLeft turns the
     * network error into a ModelError so every step shares one error type.
     */
    default Result<ModelError, RedpgkSendBean> redPkgSend(RedpgkSendRequest request) {
        return Session.currentUserCredential().flatMap(userWithAccessToken ->
                        CGS.authGetSalt(Tuple2.with(
                                        CGSAccessKey.with(userWithAccessToken.accessKey().value),
                                        CGSAccessToken.with(userWithAccessToken.accessToken().value))
                        ).mapLeft(e -> ModelError.fromNetworkError(e))
                ).flatMap(response -> {
                    // Overwrites request.ticket in place with the encrypted text, so the caller's
                    // object no longer holds the plain ticket; passing the same request again
                    // would encrypt the already encrypted value. The PRODUCT public key is chosen
                    // only when the current server environment equals ServerEnv.PRODUCT, and the
                    // TEST key for every other environment. If the response body holds no salt, a
                    // fallback salt is used instead of failing.
                    request.ticket = PayBySecurity.rsaEncrypt(SourceString.with(request.ticket),
                            (Env.findCurrentServerEnv().rightValue().unsafeGet() == ServerEnv.PRODUCT) ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST,
                            response.body.getOrElse(() -> CGSSalt.with(""))).unsafeGet().value;
                    // Returns the credential again so the next flatMap receives a user credential
                    // rather than the salt response.
                    return Session.currentUserCredential();
                })
                .flatMap(uc -> redPkgSendRemoteRepo().redPkgSend(uc, request));

    }

    default Result<ModelError,RedPkgCheckBean> openCashGiftCheck(RedPkgCheckRequest request){
        return Session.currentUserCredential().flatMap(uc ->
                redPacketCheckRepo().openCashGiftCheck(uc, request)
        );
    }

    /**
     * Same salt-and-encrypt sequence as redPkgSend, ending in the receive repository instead of
     * the send repository.
     */
    default Result<ModelError, RedPkgReceiveBean> redPkgReceiveRequest(RedPkgReceiveRequest request) {
        return Session.currentUserCredential().flatMap(userWithAccessToken ->
                        CGS.authGetSalt(Tuple2.with(
                                        CGSAccessKey.with(userWithAccessToken.accessKey().value),
                                        CGSAccessToken.with(userWithAccessToken.accessToken().value))
                        ).mapLeft(e -> ModelError.fromNetworkError(e))
                ).flatMap(response -> {
                    // Same in-place ticket rewrite as in redPkgSend, with the same PRODUCT-or-TEST
                    // key choice.
                    request.ticket = PayBySecurity.rsaEncrypt(SourceString.with(request.ticket),
                            (Env.findCurrentServerEnv().rightValue().unsafeGet() == ServerEnv.PRODUCT) ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST,
                            response.body.getOrElse(() -> CGSSalt.with(""))).unsafeGet().value;
                    return Session.currentUserCredential();
                })
                .flatMap(uc -> redPkgReceiveRemoteRepo().redPkgReceiveRequest(uc, request));
    }


    default Result<ModelError, RedPkgDetailBean> requestRedPkgDetail(RedPkgDetailRequest request) {
        return Session.currentUserCredential().flatMap(uc ->
                redPkgHistoryRemoteRepo().requestRedPkgDetail(uc, request)
        );
    }


    /**
     * Detail, receive list and send list all use the history repository, and the two list calls
     * share RedPkgHistoryRequest for paging.
     */
    default Result<ModelError, RedPkgReceiveHistoryBean> redPkgReceiveList(RedPkgHistoryRequest request){
        return Session.currentUserCredential().flatMap(uc ->
                redPkgHistoryRemoteRepo().redPkgReceiveList(uc, request)
        );
    }

    default Result<ModelError, RedPkgSendHistoryBean> redPkgSendList(RedPkgHistoryRequest request){
        return Session.currentUserCredential().flatMap(uc ->
                redPkgHistoryRemoteRepo().redPkgSendList(uc, request)
        );
    }
}
