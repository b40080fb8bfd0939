/*
 * Builds the request body for the cash desk confirm-pay-info call and turns the verify response
 * into an IdentifyVerify. The order token and screen size are always sent. Coupon totals, the
 * gpoint parameter and payment-method extra info are added only when present. The body is posted
 * with the user's credential through CGS.authCall. Network errors become ModelErrors.
 */
package com.evdatro.android.cashdesk.domain.repo.impl;

import android.text.TextUtils;

import com.evdatro.android.cashdesk.domain.repo.AuthTypeRemoteRepo;
import com.evdatro.android.cashdesk.domain.repo.impl.request.PayMethodParmBean;
import com.evdatro.android.cashdesk.domain.repo.impl.request.auth.CouponParam;
import com.evdatro.android.cashdesk.domain.repo.impl.request.auth.GPointParam;
import com.evdatro.android.cashdesk.domain.repo.impl.response.VerifyResponse;
import com.evdatro.android.cashdesk.domain.value.order.discount.Coupon;
import com.evdatro.android.cashdesk.domain.value.payment.UniOrderToken;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.OnlineBankAuth;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentMethodAuth;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.QuickPayAuth;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.SessionPayAuth;
import com.evdatro.android.cashdesk.domain.value.verify.IdentifyVerify;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthTypeRemoteRepoImpl implements AuthTypeRemoteRepo {

    @Override
    public Result<ModelError, IdentifyVerify> queryCashDeskAuthentication(UserCredential userCredential, UniOrderToken uniOrderToken, String payMethodShortNo, int screenWidth, int screenHeight, PaymentMethodAuth paymentAuthInfo, Option<List<Coupon>> discountBeanList, Option<GPointParam> gPointBean) {
        Map<String, Object> body = new HashMap<>();
        body.put("token", uniOrderToken.value);
        body.put("screenHeight", screenHeight);
        body.put("screenWidth", screenWidth);
        // When coupons are present, their IDs are collected and their amounts summed. For example,
        // coupons of 5.00 and 2.50 give deductAmount 7.5 and two chosen IDs. An empty list still
        // adds discountInfo, with deductAmount 0.0, no IDs, and currency never assigned.
        if (discountBeanList.isSome()) {
            CouponParam couponParam = new CouponParam();
            discountBeanList.map((coupons) -> {
                List<String> couponNoList = new ArrayList<>();
                double allCoupon = 0.0;
                for (Coupon discountBean : coupons) {
                    couponNoList.add(discountBean.couponID.value);
                    // Overwritten on each coupon, so the last coupon's currency is the one sent.
                    couponParam.currency = discountBean.currency.value;
                    // Amounts are summed as doubles, not as the coupon's own amount type.
                    allCoupon += discountBean.amount.value.doubleValue();
                }
                couponParam.deductAmount = allCoupon;
                return couponNoList;
            }).foreach((choosedIds) -> {
                couponParam.choosedIds = choosedIds;
                body.put("discountInfo", couponParam);
            });
        }
        if (gPointBean.isSome()) {
            // isSome was checked just above, so the null fallback is not reached and the contained
            // parameter is sent.
            body.put("gpointInfo", gPointBean.getOrElse(() -> null));
        }
        body.put("payMethodShortNo", payMethodShortNo);
        PayMethodParmBean payMethodParmBean = new PayMethodParmBean();
        // Only three auth types add paymentExtInfo; any other type, or null, sends the body
        // without that key.
        if (paymentAuthInfo instanceof SessionPayAuth) {
            if (!TextUtils.isEmpty(((SessionPayAuth) paymentAuthInfo).orgToken)) {
                payMethodParmBean.orgToken = ((SessionPayAuth) paymentAuthInfo).orgToken;
            } else {
                // An empty session orgToken falls back to a card reference. For example, cardID
                // "123" gives "cardId:123".
                payMethodParmBean.orgToken = String.format("cardId:%s", ((SessionPayAuth) paymentAuthInfo).cardID);
            }
            body.put("paymentExtInfo", payMethodParmBean);
        } else if (paymentAuthInfo instanceof QuickPayAuth) {
            // Quick pay sends only the card ID, leaving orgToken unset.
            payMethodParmBean.cardId = ((QuickPayAuth) paymentAuthInfo).cardID;
            body.put("paymentExtInfo", payMethodParmBean);
        } else if (paymentAuthInfo instanceof OnlineBankAuth) {
            payMethodParmBean.orgToken = ((OnlineBankAuth) paymentAuthInfo).orgToken;
            body.put("paymentExtInfo", payMethodParmBean);
        }

        Result<CGSNetworkError, CGSResponse<VerifyResponse>> result = CGS.authCall(CGSRequest.with(CGSEndpoint.with("cashdesk/confirmPayInfo"), body), userCredential.value, VerifyResponse.class);
        return result.flatMap(cgsResponse -> {
            // A success with no body falls back to a newly built VerifyResponse, so the conversion
            // always has an object to work on.
            VerifyResponse verifyResponse = cgsResponse.body.getOrElse(VerifyResponse::new);
            return Result.lift(verifyResponse.toModel());
        }).mapLeft(ModelError::fromNetworkError);
    }

}
