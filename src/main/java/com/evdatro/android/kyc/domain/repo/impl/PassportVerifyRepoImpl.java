/*
 * Handles the passport steps of verification. passportOCR posts a base64 passport image with a
 * type value and returns the server's PassportVerifyResp. savePassport first fetches a salt for
 * the session's current credential. It then RSA-encrypts the name and passport number with the
 * public key for the active server environment and writes the ciphertexts back into the request
 * object. Last, it posts that object with the caller's credential. Both methods report local
 * problems through fromLocalException and call problems through fromNetworkError, returning a
 * Result instead of throwing.
 */
package com.evdatro.android.kyc.domain.repo.impl;

import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.kyc.domain.entity.req.SavePassportReq;
import com.evdatro.android.kyc.domain.entity.resp.PassportVerifyResp;
import com.evdatro.android.kyc.domain.entity.resp.SavePassportResp;
import com.evdatro.android.kyc.domain.repo.PassportVerifyRepo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.security.Base64String;
import com.evdatro.android.security.CGSPublicKey;
import com.evdatro.android.security.PayBySecurity;
import com.evdatro.android.security.SourceString;
import com.evdatro.android.session.Session;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.ralrara.android.common.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class PassportVerifyRepoImpl implements PassportVerifyRepo {
    @Override
    public Result<ModelError, PassportVerifyResp> passportOCR(UserCredential accessToken, String base64Face, String type) {
        return Result.trying(()->{
            Objects.requireNonNull(accessToken);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(nothing -> {
                    // The type argument is sent under the "token" key and the base64 image under
                    // "passportPicName", so these keys, not the parameter names, fix the field
                    // names in the body.
                    Map<String, String> map = new HashMap<>();
                    map.put("token", type);
                    map.put("passportPicName", base64Face);
                    CGSRequest<Map<String, String>> cgsRequest = CGSRequest.with(CGSEndpoint.with("personal/kyc/passport/submitPassport"), map);
                    Result<CGSNetworkError, CGSResponse<PassportVerifyResp>> result = CGS.authCall(cgsRequest, accessToken.value, PassportVerifyResp.class);
                    return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                });
    }

    @Override
    public Result<ModelError, SavePassportResp> savePassport(UserCredential accessToken, SavePassportReq savePassportReq) {
        // The object returned here is the one that gets encrypted and posted, and its fields are
        // overwritten in place, so after this call its name and passportNo hold ciphertext.
        SavePassportReq savePassport = savePassportReq.getSavePassport();
        // The salt is fetched with the session's current credential; the accessToken argument is
        // used only for the final save request.
        return Session.currentUserCredential().flatMap(token -> CGS.authGetSalt(token.value)
                        .flatMap(saltCGSResponse -> saltCGSResponse.safeGetBody())
                        .flatMap(salt  -> {
                            // Name and passport number are RSA-encrypted with the salt before submitting
                            Base64String name = PayBySecurity.rsaEncrypt(SourceString.with(StringUtil.getNonNullString(savePassport.name)),
                                    Env.findCurrentServerEnv().rightValue().unsafeGet() == ServerEnv.PRODUCT ? CGSPublicKey.PRODUCT: CGSPublicKey.TEST, salt).unsafeGet();
                            // The key is chosen the same way as for the name: CGSPublicKey.PRODUCT
                            // when the current server environment is ServerEnv.PRODUCT, and
                            // CGSPublicKey.TEST for any other environment. The same salt is used
                            // for both fields.
                            Base64String passportNo = PayBySecurity.rsaEncrypt(SourceString.with(StringUtil.getNonNullString(savePassport.passportNo)),
                                    Env.findCurrentServerEnv().rightValue().unsafeGet() == ServerEnv.PRODUCT ? CGSPublicKey.PRODUCT: CGSPublicKey.TEST, salt).unsafeGet();
                            // Both ciphertexts must be written before the request is built below,
                            // because the save call sends this same object.
                            savePassport.name = name.value;
                            savePassport.passportNo = passportNo.value;
                            // Lifting the updated object passes it on to the save call. Salt
                            // failures are mapped as network ModelErrors. The save response's body
                            // is read inside Result.trying, so a problem reading it becomes a
                            // local ModelError.
                            return Result.lift(savePassport);
                        }).mapLeft(ModelError::fromNetworkError)
                        .flatMap(savePassportReq1 -> CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/activate-account/v1/auth/save-passport"), savePassport),
                                        accessToken.value, SavePassportResp.class)
                                .mapLeft(ModelError::fromNetworkError)
                                .flatMap(passportRespCGSResponse -> Result.trying(passportRespCGSResponse.body::unsafeGet).mapLeft(ModelError::fromLocalException))));
    }
}
