/*
 * Submits a transfer to a mobile number. It reads the session credential, fetches a salt from CGS
 * with it, RSA-encrypts the payee number with the environment's public key and that salt, then
 * hands the request to mobileSubmitRepo.
 */
package com.evdatro.android.transfer.domain.service;

import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.security.Base64String;
import com.evdatro.android.security.CGSPublicKey;
import com.evdatro.android.security.PayBySecurity;
import com.evdatro.android.security.SourceString;
import com.evdatro.android.session.Session;
import com.evdatro.android.transfer.domain.entity.mobile.MobileTransferSubmitBean;
import com.evdatro.android.transfer.domain.entity.mobile.MobileTransferSubmitRequest;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

public interface MobileSubmitService extends ServiceComponentSupport {


    /**
     * transfer to mobile numbers
     */
    default Result<ModelError, MobileTransferSubmitBean> submitMobileTransfer(MobileTransferSubmitRequest request) {
        return Session.currentUserCredential()
            .flatMap(userCredential -> CGS.authGetSalt(userCredential.value)
                .mapLeft(e -> ModelError.fromNetworkError(e))
                .flatMap(resp -> {
                    // The PRODUCT key is used only when the current server environment is
                    // ServerEnv.PRODUCT and the TEST key otherwise; the output is Base64 text.
                    Base64String accountBase64String = PayBySecurity
                        .rsaEncrypt(SourceString.with(request.payeeMobile), Env.findCurrentServerEnv().rightValue().unsafeGet() == ServerEnv.PRODUCT ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST, resp.body.unsafeGet())
                        .unsafeGet();
                    // Overwrites the caller's request in place, so after this call its payeeMobile
                    // holds ciphertext. Passing the same object in again would encrypt that
                    // ciphertext a second time.
                    request.payeeMobile = accountBase64String.value;
                    return mobileSubmitRepo().submitMobileTransfer(userCredential, request);
                }));
    }
}
