/*
 * Fetches payment outcomes and share vouchers from the CGS backend and turns the wire responses
 * into domain value objects. queryPaymentResultDetail chooses its endpoint and request fields by
 * whether an order token is given, then passes the decoded body to fromResponse, which builds a
 * PaymentResultDetail field by field. queryShareDetail follows a check-then-call shape: it
 * validates its order number inside Result.trying before any network call. Network failures from
 * either call become ModelError through fromNetworkError.
 */
package com.evdatro.android.cashdesk.domain.repo.impl;

import com.evdatro.android.cashdesk.domain.repo.PaymentResultRemoteRepo;
import com.evdatro.android.cashdesk.domain.repo.impl.response.OuterDiscountInfo;
import com.evdatro.android.cashdesk.domain.repo.impl.response.QueryPayResultResponse;
import com.evdatro.android.cashdesk.domain.value.basic.Amount;
import com.evdatro.android.cashdesk.domain.value.basic.CurrencyCode;
import com.evdatro.android.cashdesk.domain.value.order.gp.GPAmount;
import com.evdatro.android.cashdesk.domain.value.order.uni.UniOrderNO;
import com.evdatro.android.cashdesk.domain.value.payment.BizType;
import com.evdatro.android.cashdesk.domain.value.payment.PaymentStatus;
import com.evdatro.android.cashdesk.domain.value.payment.PaymentStatusResult;
import com.evdatro.android.cashdesk.domain.value.payment.UniOrderToken;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.RedirectUrl;
import com.evdatro.android.cashdesk.domain.value.result.BuyerID;
import com.evdatro.android.cashdesk.domain.value.result.BuyerName;
import com.evdatro.android.cashdesk.domain.value.result.GMTArriveTime;
import com.evdatro.android.cashdesk.domain.value.result.GMTFinishTime;
import com.evdatro.android.cashdesk.domain.value.result.GMTPayTime;
import com.evdatro.android.cashdesk.domain.value.result.InstOrderNO;
import com.evdatro.android.cashdesk.domain.value.result.OrderMemo;
import com.evdatro.android.cashdesk.domain.value.result.OrderType;
import com.evdatro.android.cashdesk.domain.value.result.PartnerFee;
import com.evdatro.android.cashdesk.domain.value.result.PayChannel;
import com.evdatro.android.cashdesk.domain.value.result.PaymentOrderNO;
import com.evdatro.android.cashdesk.domain.value.result.PaymentResultDetail;
import com.evdatro.android.cashdesk.domain.value.result.PaymentResultMessage;
import com.evdatro.android.cashdesk.domain.value.result.SellerName;
import com.evdatro.android.cashdesk.domain.value.result.UserFee;
import com.evdatro.android.cashdesk.domain.value.share.ShareDetail;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class PaymentResultRemoteRepoImpl implements PaymentResultRemoteRepo {
    @Override
    public Result<ModelError, PaymentResultDetail> queryPaymentResultDetail(UserCredential userCredential, Option<UniOrderToken> token, Option<BizType> bizType, String OrderNo) {
        Map<String, Object> bodyMap = new HashMap<>();
        // A token is sent instead of bizType; without a token, bizType is sent, and it falls back
        // to BizType.PAY when that Option is also empty.
        if (token.isSome()) {
            // The empty-string fallback is never reached, because isSome was just checked;
            // getOrElse is only used to unwrap the value.
            bodyMap.put("token", token.map(x -> x.value).getOrElse(() -> ""));
        } else {
            bodyMap.put("bizType", bizType.map(x -> x.value).getOrElse(() -> BizType.PAY.value));
        }
        // paymentOrderNo is added on both branches exactly as passed in, with no null check.
        bodyMap.put("paymentOrderNo", OrderNo);
        // The same isSome test picks the path, so body and endpoint always agree: a token goes to
        // cashdesk/u/queryPayResult, and bizType goes to cashdesk/queryPayResult.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with(token.isSome() ? "cashdesk/u/queryPayResult" : "cashdesk/queryPayResult"), bodyMap)

                , userCredential.value, QueryPayResultResponse.class).flatMap(response -> {
            // A missing body is replaced by a default-constructed response, so an empty reply
            // still goes through fromResponse instead of producing an error.
            QueryPayResultResponse verifyResponse = response.body.getOrElse(QueryPayResultResponse::new);
            PaymentResultDetail detail = fromResponse(verifyResponse);
            return Result.lift(detail);
        }).mapLeft(ModelError::fromNetworkError);

    }

    @Override
    public Result<ModelError, ShareDetail> queryShareDetail(UserCredential userCredential, String tradeOrderNo) {
        return Result.trying(() -> {
            // A null tradeOrderNo becomes a local ModelError here, and no request is sent.
            Objects.requireNonNull(tradeOrderNo, "tradeOrderNo must not be null");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(current_nothing -> {
                    // The body holds only tradeOrderNo, and the path sits outside the cashdesk/
                    // prefix used by the other calls.
                    CGSRequest<Map> cgsRequest = CGSRequest.with(CGSEndpoint.with("/personal/transfer/v1/auth/get-payment-voucher"), Collections.singletonMap("tradeOrderNo", tradeOrderNo));
                    Result<CGSNetworkError, CGSResponse<ShareDetail>> result = CGS.authCall(
                            cgsRequest, userCredential.value, ShareDetail.class);
                    // The body is taken through CGSResponse.safeGetBody and, unlike in
                    // queryPaymentResultDetail, is not replaced with a default object.
                    return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                });
    }


    /**
     * Fields the server may omit go through Option.lift first, so a null becomes none before any
     * value wrapper's with is applied. buyerId, orderNo and payAmountCurrencyCode are wrapped
     * directly, and the amount fields are converted with Double.valueOf before wrapping. The
     * caller passes a non-null response, because queryPaymentResultDetail substitutes a default
     * when the body is absent.
     */
    private PaymentResultDetail fromResponse(QueryPayResultResponse resp) {
        // Calling toString on the response here also requires resp to be non-null before any
        // mapping starts.
        BizLog.log.log("queryPayResultResponse:" + resp.toString());
        // The order type is parsed once and reused, so paymentStatus and paymentResult are both
        // interpreted against the same order type.
        OrderType orderType = OrderType.with(resp.orderType);
        return PaymentResultDetail.builder()
                .orderAmount(Amount.with(Double.valueOf(resp.orderAmount)))
                .payAmount(Amount.with(Double.valueOf(resp.payAmount)))
                .discoutAmount(Option.lift(Amount.with(Double.valueOf(resp.discountAmount))))
                .couponList(resp.toCouponList(resp.couponList))
                .gPointAmount(Option.lift(Amount.with(Double.valueOf(resp.gPointAmount))))
                .gPointCount(Option.lift(GPAmount.with(Double.valueOf(resp.gPointCount))))
                .buyerId(BuyerID.with(resp.buyerId))
                .buyerName(Option.lift(resp.buyerName).map(BuyerName::with))
                .currencyCode(Option.lift(resp.currencyCode).map(CurrencyCode::with))
                .extension(Option.lift(resp.extension))
                .gmtArrive(Option.lift(resp.gmtArrive).map(GMTArriveTime::with))
                .gmtFinish(Option.lift(resp.gmtFinish).map(GMTFinishTime::with))
                .gmtPay(Option.lift(resp.gmtPay).map(GMTPayTime::with))
                .instOrderNo(Option.lift(resp.instOrderNo).map(InstOrderNO::with))
                .memo(Option.lift(resp.memo).map(OrderMemo::with))
                .orderNo(UniOrderNO.with(resp.orderNo))
                .orderType(orderType)
                .partnerFee(Option.lift(resp.partnerFee).map(PartnerFee::with))
                .payChannel(Option.lift(resp.payChannel).map(PayChannel::with))
                .paymentOrderNo(Option.lift(resp.paymentOrderNo).map(PaymentOrderNO::with))
                .paymentStatus(PaymentStatus.with(orderType, resp.paymentStatus))
                .paymentResult(PaymentStatusResult.with(orderType, resp.paymentResult))
                .redirectUrl(Option.lift(resp.returnUrl).map(RedirectUrl::with))
                .allowRedirect(Option.lift(resp.allowRedirect))
                .returnMessage(Option.lift(resp.returnMessage).map(PaymentResultMessage::with))
                .sellerName(Option.lift(resp.sellerName).map(SellerName::with))
                .userFee(Option.lift(resp.userFee).map(UserFee::with))
                .showSpiltBill(resp.showSpiltBill)
                .showTransferBtn(resp.showTransferBtn)
                .outerDiscount(Option.lift(resp.outerDiscount).map(xx -> new OuterDiscountInfo(xx.amount, xx.currency)))
                .grayAmount(Option.lift(resp.grayAmount).map(Amount::with))
                .grayCurrencyCode(Option.lift(resp.grayCurrencyCode).map(CurrencyCode::with))
                .payAmountCurrencyCode(CurrencyCode.with(resp.payAmountCurrencyCode))
                .merchantCountry(Option.lift(resp.merchantCountry).map(CurrencyCode::with))
                .merchantId(Option.lift(resp.merchantId).map(CurrencyCode::with))
                .estimatedDesc(Option.lift(resp.estimatedDesc).map(CurrencyCode::with))
                .build();
    }
}
