/*
 * Encrypts a user's full name and eid with salted RSA and submits them for identity verification
 * in one Result chain. Null arguments become a ModelError first. The session credential then
 * fetches a salt from saltRepo, and both fields are encrypted with that salt. The credential is
 * read again to send the request through identifyEidRepo.
 */
package com.evdatro.android.kyc.domain.service;

import com.evdatro.android.kyc.domain.entity.req.VerifyIdnReq;
import com.evdatro.android.kyc.domain.entity.resp.VerifyIdnResp;
import com.evdatro.android.kyc.domain.value.EidTagType;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.security.CGSPublicKey;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.security.PayBySecurity;
import com.evdatro.android.security.SourceString;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public interface IdentifyEidService extends ServiceComponentSupport {

    /**
     * user 提交 eid 的信息（姓名和 eid 先用 RSA 加密）
     */
    default Result<ModelError, VerifyIdnResp> requestVerifyIdn(
            EidTagType eidTagType,VerifyIdnReq request,boolean isDebug) {
        // Result.trying runs the null checks, so a missing argument becomes a failure mapped by
        // ModelError.fromLocalException instead of an exception thrown to the caller.
        return Result.trying(() -> {
            Objects.requireNonNull(eidTagType,"eidTagType must not be null");
            Objects.requireNonNull(request, "VerifyIdnRequest must not be null");
            return Nothing.instance;
        })
                .mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(credential -> saltRepo().getSalt(credential))
                .mapRight(salt -> {
                    // The key follows isDebug: false picks CGSPublicKey.PRODUCT and true picks
                    // CGSPublicKey.TEST, and the same salt serves both fields.
                    String fullName = PayBySecurity.rsaEncrypt(SourceString.with(request.fullName), !isDebug ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST, CGSSalt.with(salt.salt)).unsafeGet().value;
                    String eid = PayBySecurity.rsaEncrypt(SourceString.with(request.eid), !isDebug ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST, CGSSalt.with(salt.salt)).unsafeGet().value;
                    // Overwrites the caller's request fields with ciphertext, so passing the same
                    // request object again would encrypt already encrypted values.
                    request.fullName = fullName;
                    request.eid = eid;
                    return request;
                })
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(credential -> identifyEidRepo().requestVerifyIdn(credential,eidTagType,request));
    }
}
