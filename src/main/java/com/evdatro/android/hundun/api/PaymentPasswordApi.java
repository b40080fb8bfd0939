/*
 * Handles setting, resetting and changing the payment password through a single bridge instance
 * whose methods call the outer class's static native functions. Requests are serialised with
 * Request.create and replies are decoded with result() into DTOs. The set, reset and modify flows
 * first obtain an encrypted password from FidoApi, chain the native call with flatMap, and finally
 * map AccountPasswordSetResult to its Boolean result field.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.abs.PasswordEditTextAbs;
import com.evdatro.android.hundun.dto.HundunEncryptedPassword;
import com.evdatro.android.hundun.dto.HundunSaltKey;
import com.evdatro.android.hundun.dto.pwd.AccountPassword;
import com.evdatro.android.hundun.dto.pwd.AccountPasswordResetInit;
import com.evdatro.android.hundun.dto.pwd.AccountPasswordResetReq;
import com.evdatro.android.hundun.dto.pwd.AccountPasswordResetResp;
import com.evdatro.android.hundun.dto.pwd.AccountPasswordSetResult;
import com.evdatro.android.hundun.dto.pwd.PasswordState;

public class PaymentPasswordApi {
    static {
        System.loadLibrary("hundun_android");
    }

    /**
     * Nested so the native functions can stay package-private on the outer class while app code
     * goes through inst; the private constructor keeps inst the only instance.
     */
    public static class PaymentPasswordApiBridge {
        private PaymentPasswordApiBridge() {
        }

        public ApiResult<PasswordState> paymentPwdSetCheck() {
            return PaymentPasswordApi.paymentPwdSetCheck().result(PasswordState.class);
        }

        public ApiResult<Boolean> paymentPwdSet(PasswordEditTextAbs mPwdEdit) {
            // The password is encrypted from the edit text with the one-argument salt form, and
            // only the encrypted value is put into AccountPassword. The native call runs inside
            // flatMap on that value.
            return FidoApi.inst.getSaltAndEncryptedPwd(mPwdEdit)
                    .flatMap(pwd -> PaymentPasswordApi.paymentPwdSet(Request.create(new AccountPassword(pwd.value))))
                    .result(AccountPasswordSetResult.class)
                    .map(setResult -> setResult.result);
        }

        public ApiResult<AccountPasswordResetResp> paymentPwdResetInit(AccountPasswordResetInit init) {
            return PaymentPasswordApi.paymentPwdResetInit(Request.create(init))
                    .result(AccountPasswordResetResp.class);
        }

        public ApiResult<Boolean> paymentPwdReset(PasswordEditTextAbs editText, AccountPasswordResetReq resetReq) {
            // Salt choice depends on the session: with an active session the one-argument form is
            // used, and without one the salt is keyed by resetReq.token. A reset without a session
            // therefore needs the token set beforehand.
            return SessionApi.inst.isAvailable()
                    .flatMap(sessionAvailable -> {
                        HundunResult<HundunError, HundunEncryptedPassword> result;
                        if (sessionAvailable) {
                            result = FidoApi.inst.getSaltAndEncryptedPwd(editText);
                        } else {
                            result = FidoApi.inst.getSaltAndEncryptedPwd(editText, HundunSaltKey.with(resetReq.token));
                        }
                        return result.flatMap(pwd -> {
                            // Writes the encrypted value into the caller's resetReq, so the passed
                            // object is changed by this call.
                            resetReq.password = pwd.value;
                            return PaymentPasswordApi.paymentPwdReset(Request.create(resetReq));
                        });
                    })
                    .result(AccountPasswordSetResult.class)
                    .map(setResult -> setResult.result);
        }


        public ApiResult<AccountPasswordResetResp> paymentPwdModifyInit(AccountPasswordResetInit init) {
            return PaymentPasswordApi.paymentPwdModifyInit(Request.create(init))
                    .result(AccountPasswordResetResp.class);
        }

        public ApiResult<Boolean> paymentPwdModify(PasswordEditTextAbs passwordEditTextAbs, AccountPasswordResetReq req) {
            return FidoApi.inst.getSaltAndEncryptedPwd(passwordEditTextAbs)
                    .flatMap(pwd -> {
                        // Same mutation as in reset: req.password is replaced by the encrypted
                        // value before sending. Modify always uses the one-argument salt form,
                        // with no session check.
                        req.password = pwd.value;
                        return PaymentPasswordApi.paymentPwdModify(Request.create(req));
                    }).result(AccountPasswordSetResult.class)
                    .map(setResult -> setResult.result);
        }
    }

    public static final PaymentPasswordApiBridge inst = new PaymentPasswordApiBridge();

    /**
     * These natives take and return strings; building requests and decoding replies happen in the
     * bridge.
     */
    static native HundunResult<HundunError, String> paymentPwdSetCheck();

    static native HundunResult<HundunError, String> paymentPwdSet(String accountPasswordReq);

    static native HundunResult<HundunError, String> paymentPwdResetInit(String accountPasswordResetInitReq);

    static native HundunResult<HundunError, String> paymentPwdReset(String accountPasswordResetReq);

    static native HundunResult<HundunError, String> paymentPwdModifyInit(String accountPasswordResetInitReq);

    static native HundunResult<HundunError, String> paymentPwdModify(String accountPasswordResetReq);
}
