/*
 * Wraps each mobile top-up and related account query as an authenticated CGS call that yields
 * either the response body or a ModelError. Every method runs the same two steps. First, a
 * Result.trying block checks the required arguments, and a null becomes a ModelError through
 * fromLocalException. Only when that check passes does flatMap build the request, pair the
 * credential's access key and token, and call CGS.authCall. Three methods RSA-encrypt a phone
 * field with a salt before sending, so they take the SaltBean type that getSalt returns.
 */
package com.evdatro.android.mobtopup.domain.repo.impl;

import com.evdatro.android.env.Env;
import com.evdatro.android.mobtopup.domain.entity.kyc.KycStatusRequest;
import com.evdatro.android.mobtopup.domain.entity.kyc.KycStatusResp;
import com.evdatro.android.mobtopup.domain.entity.topup.MemberInfoBean;
import com.evdatro.android.mobtopup.domain.entity.topup.MemberInfoRequest;
import com.evdatro.android.mobtopup.domain.entity.topup.MobilePackageBean;
import com.evdatro.android.mobtopup.domain.entity.topup.MobilePackageRequest;
import com.evdatro.android.mobtopup.domain.entity.topup.MobileTopUpGoodsBean;
import com.evdatro.android.mobtopup.domain.entity.topup.MobileTopUpGoodsRequest;
import com.evdatro.android.mobtopup.domain.entity.topup.MobileTopUpGroupBean;
import com.evdatro.android.mobtopup.domain.entity.topup.MobileTopUpGroupRequest;
import com.evdatro.android.mobtopup.domain.entity.topup.MobileTopUpInitBean;
import com.evdatro.android.mobtopup.domain.entity.topup.MobileTopUpOrderBean;
import com.evdatro.android.mobtopup.domain.entity.topup.MobileTopUpOrderRequest;
import com.evdatro.android.mobtopup.domain.entity.topup.SaltBean;
import com.evdatro.android.mobtopup.domain.repo.MobileTopUpRepo;
import com.evdatro.android.mobtopup.domain.value.TopUpCategoryCode;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.security.CGSPublicKey;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.security.PayBySecurity;
import com.evdatro.android.security.SourceString;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The class has no fields, so each method builds its own request and credential pair from its
 * arguments on every call.
 */
public class MobileTopUpRepoImpl implements MobileTopUpRepo {

    /**
     * Fetches the data for opening the top-up page. The body is a map of three entries: a fixed
     * region code, the RECHARGE category code and the current host app's value.
     */
    @Override
    public Result<ModelError, MobileTopUpInitBean> initMobileTopUp(UserCredential credential) {
        return Result.trying(() -> {
            // requireNonNull throws on null, and Result.trying turns that throw into a left value.
            // A null credential therefore ends as a ModelError, and the network lambda below never
            // runs.
            Objects.requireNonNull(credential);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(nothing -> {
            Map<String, String> sendMap = new HashMap<>();
            sendMap.put("regionCode", "AE");
            sendMap.put("categoryCode", TopUpCategoryCode.RECHARGE.getValue());
            // The host app value is read through Env on every call rather than stored, so each
            // request carries whatever Env reports at that moment.
            sendMap.put("hostApp", Env.findCurrentHostApp().rightValue().unsafeGet().value);
            CGSRequest<Map<String, String>> cgsRequest = CGSRequest.with(CGSEndpoint.with("/lifecenter/initMobileTopUpPage"), sendMap);

            // The credential's key and token are unwrapped and re-wrapped as CGS value types,
            // because authCall takes them as a single pair.
            Tuple2<CGSAccessKey, CGSAccessToken> tuple2 = Tuple2.with(CGSAccessKey.with(credential.accessKey().value), CGSAccessToken.with(credential.accessToken().value));
            // The response class is passed so authCall can type the CGSResponse body it returns.
            Result<CGSNetworkError, CGSResponse<MobileTopUpInitBean>> result = CGS.authCall(cgsRequest, tuple2, MobileTopUpInitBean.class);

            // On success the right side becomes the response body. A network failure, or a reply
            // without a body, stays on the left and is converted to a ModelError.
            return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
        });
    }

    /**
     * Asks the server for a salt and sends no payload. createMobileTopUpOrder,
     * queryMobileTopUpGoods and queryMobilePackage each take a SaltBean for their encryption step.
     */
    @Override
    public Result<ModelError, SaltBean> getSalt(UserCredential credential) {
        return Result.trying(() -> {
            Objects.requireNonNull(credential);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(nothing -> {
            // With only an endpoint, CGSRequest.with builds a request typed on Nothing, so no body
            // is attached.
            CGSRequest<Nothing> cgsRequest = CGSRequest.with(CGSEndpoint.with("common/getSalt"));
            Tuple2<CGSAccessKey, CGSAccessToken> tuple2 = Tuple2.with(CGSAccessKey.with(credential.accessKey().value), CGSAccessToken.with(credential.accessToken().value));
            Result<CGSNetworkError, CGSResponse<SaltBean>> result = CGS.authCall(cgsRequest, tuple2, SaltBean.class);
            return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
        });
    }

    /**
     * Creates a top-up order. The credential, request and salt are all null-checked before
     * anything is sent, and isDebug picks which public key encrypts the target phone.
     */
    @Override
    public Result<ModelError, MobileTopUpOrderBean> createMobileTopUpOrder(UserCredential credential, MobileTopUpOrderRequest request, SaltBean saltBean, boolean isDebug) {
        return Result.trying(() -> {
            Objects.requireNonNull(credential);
            Objects.requireNonNull(request);
            Objects.requireNonNull(saltBean);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(nothing -> {
            // The target phone is encrypted with the TEST key when isDebug is true and with the
            // PRODUCT key otherwise, salted with saltBean.salt. The ciphertext overwrites
            // request.targetPhone on the caller's own object before it is wrapped, so after this
            // call the caller's request holds the encrypted value.
            request.targetPhone = PayBySecurity.rsaEncrypt(SourceString.with(request.targetPhone), isDebug ? CGSPublicKey.TEST : CGSPublicKey.PRODUCT, CGSSalt.with(saltBean.salt)).unsafeGet().value;
            CGSRequest<MobileTopUpOrderRequest> cgsRequest = CGSRequest.with(CGSEndpoint.with("/lifecenter/createMobileTopUpOrder"), request);
            Tuple2<CGSAccessKey, CGSAccessToken> tuple2 = Tuple2.with(CGSAccessKey.with(credential.accessKey().value), CGSAccessToken.with(credential.accessToken().value));
            Result<CGSNetworkError, CGSResponse<MobileTopUpOrderBean>> result = CGS.authCall(cgsRequest, tuple2, MobileTopUpOrderBean.class);
            return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
        });
    }

    /**
     * Follows the same flow as createMobileTopUpOrder, but encrypts the phone field and queries
     * the goods on offer.
     */
    @Override
    public Result<ModelError, MobileTopUpGoodsBean> queryMobileTopUpGoods(UserCredential credential, MobileTopUpGoodsRequest request, SaltBean saltBean, boolean isDebug) {
        return Result.trying(() -> {
            Objects.requireNonNull(credential);
            Objects.requireNonNull(request);
            Objects.requireNonNull(saltBean);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(nothing -> {
            // Overwrites request.phone in place. For example, with isDebug false, the PRODUCT key
            // and the given salt produce the string that is sent instead of the plain number.
            request.phone = PayBySecurity.rsaEncrypt(SourceString.with(request.phone), isDebug ? CGSPublicKey.TEST : CGSPublicKey.PRODUCT, CGSSalt.with(saltBean.salt)).unsafeGet().value;
            CGSRequest<MobileTopUpGoodsRequest> cgsRequest = CGSRequest.with(CGSEndpoint.with("/lifecenter/queryMobileTopUpGoods"), request);
            Tuple2<CGSAccessKey, CGSAccessToken> tuple2 = Tuple2.with(CGSAccessKey.with(credential.accessKey().value), CGSAccessToken.with(credential.accessToken().value));
            Result<CGSNetworkError, CGSResponse<MobileTopUpGoodsBean>> result = CGS.authCall(cgsRequest, tuple2, MobileTopUpGoodsBean.class);
            return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
        });
    }

    /**
     * A plain authenticated query: the credential and request are checked, and the request is sent
     * as it is, without encryption.
     */
    @Override
    public Result<ModelError, MobileTopUpGroupBean> queryMobileTopUpGroup(UserCredential credential, MobileTopUpGroupRequest request) {
        return Result.trying(() -> {
            Objects.requireNonNull(credential);
            Objects.requireNonNull(request);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(nothing -> {
            CGSRequest<MobileTopUpGroupRequest> cgsRequest = CGSRequest.with(CGSEndpoint.with("/lifecenter/queryMobileTopUpGroup"), request);
            Tuple2<CGSAccessKey, CGSAccessToken> tuple2 = Tuple2.with(CGSAccessKey.with(credential.accessKey().value), CGSAccessToken.with(credential.accessToken().value));
            Result<CGSNetworkError, CGSResponse<MobileTopUpGroupBean>> result = CGS.authCall(cgsRequest, tuple2, MobileTopUpGroupBean.class);
            return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
        });
    }

    /**
     * Uses the same unencrypted pattern as queryMobileTopUpGroup, but sends to the personal
     * member-info endpoint.
     */
    @Override
    public Result<ModelError, MemberInfoBean> memberInfoQuery(UserCredential credential, MemberInfoRequest request) {
        return Result.trying(() -> {
            Objects.requireNonNull(credential);
            Objects.requireNonNull(request);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(nothing -> {
            CGSRequest<MemberInfoRequest> cgsRequest = CGSRequest.with(CGSEndpoint.with("/personal/member/info/query"), request);
            Tuple2<CGSAccessKey, CGSAccessToken> tuple2 = Tuple2.with(CGSAccessKey.with(credential.accessKey().value), CGSAccessToken.with(credential.accessToken().value));
            Result<CGSNetworkError, CGSResponse<MemberInfoBean>> result = CGS.authCall(cgsRequest, tuple2, MemberInfoBean.class);
            return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
        });
    }

    /**
     * Only the credential is checked, because the body is a freshly built KycStatusRequest and the
     * caller supplies nothing else.
     */
    @Override
    public Result<ModelError, KycStatusResp> queryKycStatus(UserCredential credential) {
        return Result.trying(() -> {
            Objects.requireNonNull(credential);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(nothing -> {

            CGSRequest<KycStatusRequest> cgsRequest = CGSRequest.with(CGSEndpoint.with("personal/kyc/kycStatus"), new KycStatusRequest());
            Tuple2<CGSAccessKey, CGSAccessToken> tuple2 = Tuple2.with(CGSAccessKey.with(credential.accessKey().value), CGSAccessToken.with(credential.accessToken().value));
            Result<CGSNetworkError, CGSResponse<KycStatusResp>> result = CGS.authCall(cgsRequest, tuple2, KycStatusResp.class);
            return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
        });
    }

    /**
     * Encrypts request.phone as queryMobileTopUpGoods does. Only the credential goes through the
     * guard block, while request and saltBean are read directly inside the flatMap lambda.
     */
    @Override
    public Result<ModelError, MobilePackageBean> queryMobilePackage(UserCredential credential, MobilePackageRequest request, SaltBean saltBean, boolean isDebug) {
        return Result.trying(() -> {
            Objects.requireNonNull(credential);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(nothing -> {
            // As in the other encrypting methods, isDebug chooses between the TEST and PRODUCT
            // keys, and the salt comes from saltBean.salt.
            request.phone = PayBySecurity.rsaEncrypt(SourceString.with(request.phone), isDebug ? CGSPublicKey.TEST : CGSPublicKey.PRODUCT, CGSSalt.with(saltBean.salt)).unsafeGet().value;
            CGSRequest<MobilePackageRequest> cgsRequest = CGSRequest.with(CGSEndpoint.with("/lifecenter/queryMobilePackage"), request);
            Tuple2<CGSAccessKey, CGSAccessToken> tuple2 = Tuple2.with(CGSAccessKey.with(credential.accessKey().value), CGSAccessToken.with(credential.accessToken().value));
            Result<CGSNetworkError, CGSResponse<MobilePackageBean>> result = CGS.authCall(cgsRequest, tuple2, MobilePackageBean.class);
            return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
        });
    }
}
