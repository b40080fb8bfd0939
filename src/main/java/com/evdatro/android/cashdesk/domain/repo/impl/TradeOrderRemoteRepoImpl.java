/*
 * Builds the request bodies for the unified checkout flow and maps the replies into domain models.
 * queryUniOrderConfirmInformation sends the order token, plus any chosen coupons and point count,
 * to unityInitPayPage. From the reply it assembles a UniOrder out of the required order and config
 * sections and the optional money, discount and point sections. payTradeOrder posts the token, an
 * optional in-app challenge and a credential-derived auth list to cashdesk/verify.
 * fromPaymentCredential and fromResponse translate between domain values and wire types, and
 * network failures become ModelError.
 */
package com.evdatro.android.cashdesk.domain.repo.impl;

import com.evdatro.android.cashdesk.domain.repo.TradeOrderRemoteRepo;
import com.evdatro.android.cashdesk.domain.repo.impl.request.auth.GPointParam;
import com.evdatro.android.cashdesk.domain.repo.impl.request.pay.AuthTypeInfoRequest;
import com.evdatro.android.cashdesk.domain.repo.impl.request.pay.CVVAuthTypeInfoRequest;
import com.evdatro.android.cashdesk.domain.repo.impl.response.UnityPayPageInitResponse;
import com.evdatro.android.cashdesk.domain.repo.impl.response.VerifyRespBean;
import com.evdatro.android.cashdesk.domain.repo.impl.response.pay.AuthVerifyResponse;
import com.evdatro.android.cashdesk.domain.value.iap.IAPChallenge;
import com.evdatro.android.cashdesk.domain.value.order.UniOrder;
import com.evdatro.android.cashdesk.domain.value.order.discount.Coupon;
import com.evdatro.android.cashdesk.domain.value.order.uni.UniOrderNO;
import com.evdatro.android.cashdesk.domain.value.payment.PaymentStatus;
import com.evdatro.android.cashdesk.domain.value.payment.PaymentStatusResult;
import com.evdatro.android.cashdesk.domain.value.payment.UniOrderToken;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.BankFormReturnUrl;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.BankFormUrl;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentCredential;
import com.evdatro.android.cashdesk.domain.value.result.OrderType;
import com.evdatro.android.cashdesk.domain.value.result.PaymentOrderNO;
import com.evdatro.android.cashdesk.domain.value.result.PaymentResult;
import com.evdatro.android.cashdesk.domain.value.verify.CVV;
import com.evdatro.android.cashdesk.domain.value.verify.VerifyType;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeOrderRemoteRepoImpl implements TradeOrderRemoteRepo {

    @Override
    public Result<ModelError, UniOrder> queryUniOrderConfirmInformation(
            UniOrderToken uniOrderToken,
            UserCredential userCredential,
            Option<List<Coupon>> choosedoupons,
            Option<GPointParam> gPointParam) {
        // The token is always sent; other keys are added only for inputs that are present, so the
        // server sees no couponIds or gpointCount when none were chosen.
        Map<String,Object> bodyMap = new HashMap<>();
        bodyMap.put("token",uniOrderToken.value);
        if(choosedoupons.isSome()){
            // Coupon IDs are collected in list order; a present but empty coupon list still adds
            // couponIds as an empty list.
            choosedoupons.map(coupons -> {
                ArrayList<String> couponIds = new ArrayList<>();
                for (Coupon coupon : coupons){
                    couponIds.add(coupon.couponID.value);
                }
                return couponIds;
            }).foreach(couponIds-> bodyMap.put("couponIds",couponIds));
        }
        if(gPointParam.isSome()){
            gPointParam.foreach(gpoint->{
                // Only the chosen count from the point parameter is sent.
                bodyMap.put("gpointCount",gpoint.choosed);
            });
        }
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("cashdesk/unityInitPayPage"),bodyMap),
                userCredential.value,
                UnityPayPageInitResponse.class)
                .flatMap(unityPayPageInitResponseCGSResponse -> {
                        // A missing body falls back to a default-constructed response before its
                        // sections are read.
                        UnityPayPageInitResponse uni =  unityPayPageInitResponseCGSResponse.body.getOrElse(()-> new UnityPayPageInitResponse());
                        // orderInfo and config are converted without a null check, so they are
                        // treated as required. Each of the other four sections becomes none when
                        // the server leaves it null.
                        UniOrder build = UniOrder.builder()
                                .orderInfo(uni.orderInfo.toDomainModel())
                                .configPart(uni.config.toDomainModel())
                                .moneyPart(uni.moneyPart==null? Option.none():Option.lift(uni.moneyPart.toDomainModel()))
                                .discountPart(uni.discountPart==null?Option.none():Option.lift(uni.discountPart.toDomainModel()))
                                .gpDeductPart(uni.gPointDeductPart==null?Option.none():Option.lift(uni.gPointDeductPart.toDomainModel()))
                                .gpPayPart(uni.gPointPayPartInfo==null?Option.none():Option.lift(uni.gPointPayPartInfo.toDomainModel()))
                                .build();
                        return Result.lift(build);
                })
                .mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, PaymentResult> payTradeOrder(
            UserCredential userCredential,
            UniOrderToken uniOrderToken,
            PaymentCredential paymentCredential,
            Option<IAPChallenge> iapChallenge) {
        Map<String ,Object > bodyMap = new HashMap<>();
        bodyMap.put("token",uniOrderToken.value);
        // requestPay is set to true on every call of this method.
        bodyMap.put("requestPay",true);
        Map<String ,Object > challengeMap = new HashMap<>();
        // The challenge map is attached only when a challenge is given; all four of its fields
        // come from that single challenge.
        if(!iapChallenge.isNone()){
            iapChallenge.foreach(x -> {
                challengeMap.put("iapAppId",x.appId.value);
                challengeMap.put("iapPartnerId",x.partnerId.value);
                challengeMap.put("iapDeviceId",x.iapDeviceId.value);
                challengeMap.put("iapSign",x.iapSign.value);
            });
            bodyMap.put("iapChallenge",challengeMap);
        }
        // authTypeInfoList is always sent. It holds one entry for a CVV credential and is empty
        // for any other credential type.
        ArrayList<AuthTypeInfoRequest> list = new ArrayList<>();
        fromPaymentCredential(paymentCredential).foreach(list::add);
        bodyMap.put("authTypeInfoList",list);
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("cashdesk/verify"), bodyMap), userCredential.value, AuthVerifyResponse.class)
                .flatMap(response -> {
                    // As with the page-init call, a missing body is replaced by a default
                    // response, so fromResponse always receives an object.
                    AuthVerifyResponse authVerifyResponse = response.body.getOrElse(AuthVerifyResponse::new);
                    return Result.lift(fromResponse(authVerifyResponse));
                })
                .mapLeft(ModelError::fromNetworkError);
    }

    /**
     * Only the PaymentCredential.CVV subtype maps to a request, copying its authKind and cvv;
     * every other subtype yields none.
     */
    private Option<AuthTypeInfoRequest> fromPaymentCredential(PaymentCredential paymentCredential) {
        if (paymentCredential instanceof PaymentCredential.CVV) {
            CVVAuthTypeInfoRequest req = new CVVAuthTypeInfoRequest();
            req.authKind = paymentCredential.authKind;
            req.cvv = ((PaymentCredential.CVV) paymentCredential).cvv;
            return Option.lift(req);
        } else {
            return Option.none();
        }
    }


    private PaymentResult fromResponse(AuthVerifyResponse authVerifyResponse) {
        Option<List<VerifyType>> verifyTypeListOption = Option.none();
        // A null or empty verifyTypeList gives none. A non-empty list gives some list with one CVV
        // for each entry named CVV in any letter case, and other names are dropped. For example,
        // names [cvv, OTP] give a one-element list, and [OTP] alone gives some empty list.
        if (authVerifyResponse.verifyTypeList != null && !authVerifyResponse.verifyTypeList.isEmpty()) {
            java.util.List<VerifyType> verifyTypeList = new java.util.ArrayList<>();
            for (VerifyRespBean bean : authVerifyResponse.verifyTypeList) {
                if (bean.name.equalsIgnoreCase("CVV")) {
                    CVV cvv = new CVV();
                    verifyTypeList.add(cvv);
                }
            }
            verifyTypeListOption = Option.lift(verifyTypeList);
        }
        // Option.map2 gives a value only when both inputs are some. The bank form pair needs both
        // URLs, and status and result each need orderType plus their own field. For example,
        // orderType set with a null paymentStatus leaves status as none, while result can still be
        // set.
        return new PaymentResult(verifyTypeListOption,
                Option.map2(
                        Option.lift(authVerifyResponse.bankFormUrl).map(BankFormUrl::with),
                        Option.lift(authVerifyResponse.bankFormReturnUrl).map(BankFormReturnUrl::with),
                        Tuple2::with
                )
                , Option.map2(
                Option.lift(authVerifyResponse.orderType).map(OrderType::with),
                Option.lift(authVerifyResponse.paymentStatus),
                PaymentStatus::with
        ),
                Option.lift(authVerifyResponse.orderNo).map(UniOrderNO::with),
                Option.lift(authVerifyResponse.paymentOrderNo).map(PaymentOrderNO::with),
                Option.map2(
                        Option.lift(authVerifyResponse.orderType).map(OrderType::with),
                        Option.lift(authVerifyResponse.paymentResult),
                        PaymentStatusResult::with)
        );
    }
}
