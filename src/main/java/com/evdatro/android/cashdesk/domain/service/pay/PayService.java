/*
 * Prepares payment security values from a salt: an encryption random value, and an RSA-encrypted
 * CVV. Each method checks its inputs inside Result.trying and maps thrown exceptions to
 * ModelError, so failures come back as error results, not exceptions.
 */
package com.evdatro.android.cashdesk.domain.service.pay;

import com.evdatro.android.cashdesk.domain.value.paymentmethod.CVVPlain;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.EncryptionRandom;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentCredential;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.security.CGSPublicKey;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.security.PayBySecurity;
import com.evdatro.android.security.SourceString;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public final class PayService {

    public Result<ModelError, EncryptionRandom> createEncryptionRandom(CGSSalt apiSalt) {
        // The random value is the salt's own value, wrapped as given; nothing new is generated
        // here.
        return Result.trying(() -> {
                    Objects.requireNonNull(apiSalt, "PayService createEncryptionRandom apiSalt should not be null");
                    return apiSalt;
                }).mapLeft(ModelError::fromLocalException)
                .map(salt -> salt.value)
                .map(EncryptionRandom::with);
    }


    /**
     * The plain CVV is encrypted with the salt and a public key picked by isProduct, and the
     * encrypted string's value is wrapped as a CVV credential.
     */
    public Result<ModelError, PaymentCredential.CVV> encryptCVV(CGSSalt cgsSalt, CVVPlain cvvPlain, Boolean isProduct) {
        // isProduct picks PRODUCT when true and TEST when false; a null isProduct fails on
        // unboxing inside the second trying. unsafeGet also runs there, so anything it throws is
        // caught, and the one mapLeft converts those failures as well as the null checks.
        return Result.trying(() -> {
                    Objects.requireNonNull(cgsSalt, "encryptCVV cgsSalt should not be null");
                    Objects.requireNonNull(cvvPlain, "encryptCVV cvvPlain should not be null");
                    return Nothing.instance;
                })
                .flatMap(nothing -> Result.trying(() -> PayBySecurity.rsaEncrypt(SourceString.with(cvvPlain.value),
                        isProduct ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST, cgsSalt).unsafeGet()))
                .mapLeft(ModelError::fromLocalException).map(base64String -> PaymentCredential.cvvInstance(base64String.value));
    }
}
