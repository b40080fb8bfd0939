/*
 * Creates a collect-money bill for the current user with the mobile number encrypted. The chain
 * logs its start and reads the session credential. It then fetches a salt from the salt repository
 * and RSA-encrypts the mobile with that salt and an environment-specific public key, writing the
 * result into the request. The remote bill call follows, then a log of the response. A failure at
 * the credential or salt step skips the rest, so req.mobile is never altered.
 */
package com.evdatro.android.collecode.domain.service;

import com.evdatro.android.collecode.domain.repo.impl.req.CollectMoneyReq;
import com.evdatro.android.collecode.domain.repo.impl.resp.CollectMoneyResp;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.security.Base64String;
import com.evdatro.android.security.CGSPublicKey;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.security.PayBySecurity;
import com.evdatro.android.security.SourceString;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

public interface CollectMoneyService extends FeatureSupport {

    /**
     * create a collect money bill, the mobile is RSA encrypted with the server salt before sending
     */
    default Result<ModelError, CollectMoneyResp> createCollectMoneyBill(CollectMoneyReq req) {
        // Saved before the chain runs so the finally block below can restore the caller's plain
        // mobile.
        String plainMobile = req.mobile;
        return logService().logM_("Feature begin:createCollectMoneyBill")
                .flatMap(nothing -> Session.currentUserCredential())
                .flatMap(userCredential -> saltRemoteRepo().getSalt(userCredential)
                    .mapRight(saltResp -> {
                        // If no current server env is found, getOrElse falls back to PRODUCT, so
                        // both PRODUCT and unknown use the production key; any other env uses the
                        // test key.
                        CGSPublicKey cgsPublicKey = Env.findCurrentServerEnv().getOrElse(()-> ServerEnv.PRODUCT).equals(ServerEnv.PRODUCT)?CGSPublicKey.PRODUCT:CGSPublicKey.TEST;
                        Base64String base64String = PayBySecurity.rsaEncrypt(SourceString.with(req.mobile), cgsPublicKey, CGSSalt.with(saltResp.salt)).unsafeGet();
                        // This changes the caller's request. req.mobile holds the encrypted
                        // text until the remote call returns, then the plain mobile is put back.
                        req.mobile = base64String.value;
                        // The tuple passes the credential forward, because the next flatMap's
                        // lambda no longer has it in scope.
                        return Tuple2.with(userCredential,req);
                    })
                )
                .flatMap(tuple -> {
                    // finally puts the plain mobile back whether the remote call returns a Result
                    // or throws.
                    try {
                        return collectMoneyRemoteRepo().createCollectMoneyBill(tuple._1, tuple._2);
                    } finally {
                        req.mobile = plainMobile;
                    }
                })
                .flatMap(collectMoneyResp -> logService().logM("Feature end:", collectMoneyResp));
    }

}
