/*
 * Starts mobile-number transfers, starts transfers to friends and looks up recent contacts for the
 * signed-in user. All three read the session credential first and pass it to
 * mobileTransferInitRepo. Only initMobile adds a salt request to CGS and RSA-encrypts the payee
 * number before the repository call, so its request carries the encrypted number.
 */
package com.evdatro.android.transfer.domain.service;

import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.payment.transfer.api.model.TransferToMobileModel;
import com.evdatro.android.security.Base64String;
import com.evdatro.android.security.CGSPublicKey;
import com.evdatro.android.security.PayBySecurity;
import com.evdatro.android.security.SourceString;
import com.evdatro.android.session.Session;
import com.evdatro.android.transfer.domain.entity.mobile.MobileTransferInitRequest;
import com.evdatro.android.transfer.domain.entity.mobile.RecentContacts;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

public interface MobileInitService extends ServiceComponentSupport {
    /**
     * init mobile transfer payment
     */
    default Result<ModelError, TransferToMobileModel> initMobile(String payeeMobile, String packageType) {

        // The salt call yields a network error type, and mapLeft turns it into a ModelError so it
        // fits the credential chain. The PRODUCT public key is used only when the current server
        // environment is ServerEnv.PRODUCT; every other environment gets the TEST key.
        return Session.currentUserCredential()
            .flatMap(userCredential -> CGS.authGetSalt(userCredential.value)
                .mapLeft(e -> ModelError.fromNetworkError(e))
                .flatMap(resp -> {
                    // encrypt the payee mobile with the server's public key and the salt
                    Base64String accountBase64String =
                        PayBySecurity.rsaEncrypt(SourceString.with(payeeMobile), Env.findCurrentServerEnv().rightValue().unsafeGet() == ServerEnv.PRODUCT ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST, resp.body.unsafeGet()).unsafeGet();


                    // The request holds the Base64 text of the ciphertext rather than the raw
                    // number, plus the caller's package type as platformId.
                    MobileTransferInitRequest request = new MobileTransferInitRequest();
                    request.payeeMobile = accountBase64String.value;
                    request.platformId = packageType;

                    return mobileTransferInitRepo()
                        .initMobile(userCredential, request);
                }));
    }

    /**
     * Sends the payee number as given, with no salt or encryption step.
     */
    default Result<ModelError, TransferToMobileModel> transferToFriend(String payeeMobile) {
        return Session.currentUserCredential()
            .flatMap(userCredential -> mobileTransferInitRepo().transferToFriend(userCredential, payeeMobile));
    }

    /**
     * Passes the alias straight through; a failed credential lookup ends the chain before the
     * repository is called.
     */
    default Result<ModelError, RecentContacts> getRecentContact(String payeeAlias) {
        return Session.currentUserCredential()
            .flatMap(userCredential -> mobileTransferInitRepo().getRecentContact(userCredential, payeeAlias));
    }
}
