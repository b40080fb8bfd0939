/*
 * Builds and sends an eID verification request by chaining steps on a Result. It fetches a salt
 * from CGS, RSA-encrypts the full name and eID number with that salt, and passes the request to
 * the remote repo that FeatureSupport supplies. A network failure while getting the salt is turned
 * into a ModelError. Implementers only provide verifyEidRemoteRepo; verifyEid is a default method.
 */
package com.evdatro.android.rskidf.eid.domain.service.feature;

import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.network.domain.value.CGSSaltKey;
import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.rskidf.common.domain.value.Verification;
import com.evdatro.android.rskidf.eid.domain.value.EidNo;
import com.evdatro.android.rskidf.eid.domain.value.EidRsa;
import com.evdatro.android.rskidf.eid.domain.value.FullName;
import com.evdatro.android.rskidf.eid.domain.value.FullNameRsa;
import com.evdatro.android.rskidf.eid.domain.value.VerifyEidReq;
import com.evdatro.android.security.CGSPublicKey;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.security.PayBySecurity;
import com.evdatro.android.security.SourceString;
import com.evdatro.android.session.Session;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface VerifyService extends FeatureSupport {
    default Result<ModelError, Verification> verifyEid(FullName fullName, EidNo eidNo, IdentifyTicket identifyTicket) {
        // With a logged-in session, the salt comes from the authenticated call using the user's
        // credential. With no credential, it comes from the unauthenticated call, keyed by the
        // ticket.
        UserCredential credential = null;
        if (Session.currentUserCredential().rightValue().isSome()) {
            credential = Session.currentUserCredential().rightValue().unsafeGet();
        }
        // The salt key is built from the ticket on both paths, because the final repo call also
        // takes it.
        CGSSaltKey saltKey = CGSSaltKey.with(identifyTicket.value);
        Result<CGSNetworkError, CGSResponse<CGSSalt>> saltRsp = (credential == null ? CGS.unAuthGetSalt(saltKey) : CGS.authGetSalt(credential.value));

        return saltRsp.flatMap(response -> response.safeGetBody())
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(salt -> {

                    // The public key follows the current server environment: PRODUCT uses the
                    // production key and any other environment uses the test key. The same salt
                    // encrypts both fields.
                    EidRsa eidNoRsa = EidRsa.with(PayBySecurity.rsaEncrypt(SourceString.with(eidNo.value),
                            Env.findCurrentServerEnv().rightValue().unsafeGet() == ServerEnv.PRODUCT ?
                                    CGSPublicKey.PRODUCT : CGSPublicKey.TEST, salt).unsafeGet().value);
                    FullNameRsa fullNameRsa = FullNameRsa.with(PayBySecurity.rsaEncrypt(SourceString.with(fullName.value),
                            Env.findCurrentServerEnv().rightValue().unsafeGet() == ServerEnv.PRODUCT ?
                                    CGSPublicKey.PRODUCT : CGSPublicKey.TEST, salt).unsafeGet().value);
                    return Result.lift(new VerifyEidReq(identifyTicket, fullNameRsa, eidNoRsa));
                })
                .flatMap(req -> verifyEidRemoteRepo().verifyEid(Session.currentUserCredential().rightValue(), req, saltKey));
    }
}
