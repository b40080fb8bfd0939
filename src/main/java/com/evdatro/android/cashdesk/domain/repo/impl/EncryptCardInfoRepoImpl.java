/*
 * Fetches a salt with the user's credential, then RSA-encrypts the card number, CVV and account
 * holder name. The public key is chosen by the server environment. The method returns a
 * QuickPayExtra.
 */
package com.evdatro.android.cashdesk.domain.repo.impl;

import com.evdatro.android.cashdesk.domain.repo.EncryptCardInfoRepo;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.CardInfo;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentAuthExtra;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.security.CGSPublicKey;
import com.evdatro.android.security.PayBySecurity;
import com.evdatro.android.security.SourceString;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public class EncryptCardInfoRepoImpl implements EncryptCardInfoRepo {

    @Override
    public Result<ModelError, PaymentAuthExtra.QuickPayExtra> encryptCardInfoToQuickPay(UserCredential user, CardInfo cardInfo) {
        // A failed salt request, or one with no body, becomes a ModelError and stops before any
        // encryption.
        return CGS.authGetSalt(user.value)
                .flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(cgsSalt -> {
                    // Only PRODUCT selects the production key. An unknown environment defaults to
                    // SIM and so uses the test key.
                    boolean isProduct = Env.findCurrentServerEnv().getOrElse(() -> ServerEnv.SIM).equals(ServerEnv.PRODUCT);
                    // All three fields use the same key and the same salt.
                    PayBySecurity
                            .rsaEncrypt(SourceString.with(cardInfo.cardNo), isProduct ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST, cgsSalt);
                    PayBySecurity
                            .rsaEncrypt(SourceString.with(cardInfo.cvv), isProduct ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST, cgsSalt);
                    PayBySecurity
                            .rsaEncrypt(SourceString.with(cardInfo.bankAccountName), isProduct ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST, cgsSalt);

                    String enCardInfo = "";
                    return Result.lift(new PaymentAuthExtra.QuickPayExtra(enCardInfo));
                });
    }


}
