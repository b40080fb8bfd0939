/*
 * Default methods for authorizing a payment method and preparing encrypted payment inputs. Each
 * one except buildTripleDUrl starts from Session.currentUserCredential() and continues with
 * flatMap, so a failed lookup is returned as the result. Salt-based methods fetch a fresh salt
 * from CGS on every call and convert network errors into ModelError before handing the salt to
 * payService().
 */
package com.evdatro.android.cashdesk.domain.service;

import com.evdatro.android.cashdesk.domain.repo.impl.request.auth.GPointParam;
import com.evdatro.android.cashdesk.domain.value.order.discount.Coupon;
import com.evdatro.android.cashdesk.domain.value.payment.UniOrderToken;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.BankFormReturnUrl;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.BankFormUrl;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.CVVPlain;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.EncryptionRandom;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentAuthExtra;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentCredential;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentMethod;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.TripleDUrl;
import com.evdatro.android.cashdesk.domain.value.verify.IdentifyVerify;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.List;

interface AuthorizePaymentMethod extends ServiceComponentsSupport {
    /**
     * Resolves the method's auth data locally first, so an unknown or badly matched extra fails
     * before any remote call. It then sends the credential, the method's payment short number, w,
     * h, the auth data, coupons and green point part to the remote authentication query.
     */
    default Result<ModelError, IdentifyVerify> authorizePaymentMethod(UniOrderToken uniOrderToken, PaymentMethod paymentMethod, PaymentAuthExtra authExtra, int w, int h, Option<List<Coupon>> selectedCoupons, Option<GPointParam> gPointPart) {
        return Session.currentUserCredential().flatMap(userCredential ->
                paymentMethodService().resolvePaymentMethodAuth(paymentMethod, authExtra).flatMap(pma -> {
                    return authTypeRemoteRepo().queryCashDeskAuthentication(userCredential, uniOrderToken, paymentMethod.paymentShortNo().value, w, h, pma, selectedCoupons, gPointPart);
                }));
    }

    /**
     * Needs no session: it only delegates to tradeOrderService().
     */
    default Result<ModelError, TripleDUrl> buildTripleDUrl(Tuple2<BankFormUrl, BankFormReturnUrl> bankFormUrl) {
        return tradeOrderService().buildTripleDUrl(bankFormUrl);
    }

    default Result<ModelError, EncryptionRandom> queryEncryptionRandom() {
        // safeGetBody unwraps the response body, and mapLeft turns any network failure into
        // ModelError so the chain keeps one error type.
        return Session.currentUserCredential().flatMap(us ->
                CGS.authGetSalt(us.value).flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError)
        ).flatMap(payService()::createEncryptionRandom);
    }

    default Result<ModelError, PaymentCredential.CVV> encryptCVVPaymentCredential(CVVPlain cvvPlain) {
        // Repeats the salt fetch instead of reusing queryEncryptionRandom, so each CVV encryption
        // uses its own salt.
        return Session.currentUserCredential().flatMap(us ->
                CGS.authGetSalt(us.value).flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError)
        ).flatMap(salt ->
                payService().encryptCVV(salt, cvvPlain, ServerEnv.PRODUCT.equals(Env.findCurrentServerEnv().getOrElse(() -> ServerEnv.SIM)))
        );
    }

    default Result<ModelError, IdentifyVerify> fundOutAuth(UniOrderToken uniOrderToken) {
        // Overload of the no-argument fundOutAuth() accessor. It passes the credential and order
        // token to that repo.
        return Session.currentUserCredential().flatMap(us ->
                fundOutAuth().fundOutAuthentication(us, uniOrderToken)
        );
    }

}
