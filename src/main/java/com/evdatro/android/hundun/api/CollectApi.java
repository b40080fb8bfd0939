/*
 * Wraps the native collection calls in typed methods. Each public method turns its argument into a
 * request JSON string with Request.create and passes it to the matching static native method. It
 * then converts the returned HundunResult into an ApiResult of the response class. The static
 * block loads hundun_android during class initialization, so the library is loaded before inst or
 * any native method is used. Deprecated overloads take a ready request object, while the newer
 * ones build it from plain arguments; both reach the same native call.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.dto.collect.BuildStaticCodeReq;
import com.evdatro.android.hundun.dto.collect.CreateCollectMoneyBillReq;
import com.evdatro.android.hundun.dto.collect.CreateCollectMoneyBillResp;
import com.evdatro.android.hundun.dto.collect.CreatePaymentOrderReq;
import com.evdatro.android.hundun.dto.collect.CreatePaymentOrderResp;
import com.evdatro.android.hundun.dto.collect.Money;
import com.evdatro.android.hundun.dto.collect.QueryBillInfoReq;
import com.evdatro.android.hundun.dto.collect.QueryBillInfoResp;
import com.evdatro.android.hundun.dto.collect.StaticCode;

import java.math.BigDecimal;

/**
 * Hundun-APP 代收
 */
public class CollectApi {

    static {
        System.loadLibrary("hundun_android");
    }

    public static final CollectApi inst = new CollectApi();

    /**
     * 生成 static CPQR
     */
    public ApiResult<StaticCode> buildStaticCode(BuildStaticCodeReq request) {
        // result(StaticCode.class) converts the native result, which carries either a HundunError
        // or a String payload, into an ApiResult typed as StaticCode.
        return naiveBuildStaticCode(Request.create(request)).result(StaticCode.class);
    }

    /**
     * 生成 static CPQR
     */
    static native HundunResult<HundunError, String> naiveBuildStaticCode(String requestJson);

    /**
     * 法币应收单生成
     */
    public ApiResult<CreateCollectMoneyBillResp> createCollectMoneyBill(CreateCollectMoneyBillReq request) {
        return naiveCreateCollectMoneyBill(Request.create(request)).result(CreateCollectMoneyBillResp.class);
    }

    /**
     * 法币应收单生成
     */
    static native HundunResult<HundunError, String> naiveCreateCollectMoneyBill(String requestJson);

    /**
     * 根据支付 token 查询账单信息
     */
    @Deprecated
    public ApiResult<QueryBillInfoResp> queryBillInfoByToken(QueryBillInfoReq request) {
        return naiveQueryBillInfoByToken(Request.create(request)).result(QueryBillInfoResp.class);
    }

    /**
     * 根据支付 token 查询账单信息
     */
    public ApiResult<QueryBillInfoResp> queryBillInfoByToken(String paymentToken) {
        // Only paymentToken is set and the other request fields keep their defaults, so this sends
        // what the deprecated overload sends for a request holding just the token.
        QueryBillInfoReq req = new QueryBillInfoReq();
        req.paymentToken = paymentToken;
        return naiveQueryBillInfoByToken(Request.create(req)).result(QueryBillInfoResp.class);
    }

    /**
     * 根据支付 token 查询账单信息
     */
    static native HundunResult<HundunError, String> naiveQueryBillInfoByToken(String requestJson);

    /**
     * 创建支付订单
     */
    @Deprecated
    public ApiResult<CreatePaymentOrderResp> createPaymentOrder(CreatePaymentOrderReq request) {
        return naiveCreatePaymentOrder(Request.create(request)).result(CreatePaymentOrderResp.class);
    }

    /**
     * 创建支付订单
     */
    public ApiResult<CreatePaymentOrderResp> createPaymentOrder(String paymentToken, BigDecimal amount, String currency) {
        CreatePaymentOrderReq request = new CreatePaymentOrderReq();
        request.paymentToken = paymentToken;
        // The amount and currency travel together as one Money value in paymentAmount, beside the
        // token.
        Money paymentAmount = new Money(amount, currency);
        request.paymentAmount = paymentAmount;
        return naiveCreatePaymentOrder(Request.create(request)).result(CreatePaymentOrderResp.class);
    }

    /**
     * 创建支付订单
     */
    static native HundunResult<HundunError, String> naiveCreatePaymentOrder(String requestJson);

    /**
     * Private, so the instance created for inst is the only one.
     */
    private CollectApi() {
    }
}
