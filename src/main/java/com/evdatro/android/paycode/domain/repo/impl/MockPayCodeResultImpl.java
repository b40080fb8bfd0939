/*
 * Supplies a canned trade result through PayCodeResultRemoteRepo, so no server is needed.
 * queryTradeResult ignores its credential and request and delegates to buildTradeResult, which
 * parses the static JSON text into a new TradeResult on each call.
 */
package com.evdatro.android.paycode.domain.repo.impl;

import com.google.gson.Gson;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.paycode.domain.repo.PayCodeResultRemoteRepo;
import com.evdatro.android.paycode.domain.value.req.PayCodeResultReq;
import com.evdatro.android.paycode.domain.value.req.PayResultReq;
import com.evdatro.android.paycode.domain.value.resp.PaymentResult;
import com.evdatro.android.paycode.domain.value.resp.TradeResult;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public class MockPayCodeResultImpl implements PayCodeResultRemoteRepo {

    @Override
    public Result<ModelError, TradeResult> queryTradeResult(UserCredential userCredential, PayCodeResultReq req) {
        return buildTradeResult();
    }

    /**
     * liftRight puts the parsed object on the success side. Any exception thrown by Gson is not
     * caught here, so it leaves this method as an exception rather than as a ModelError.
     */
    private Result<ModelError, TradeResult> buildTradeResult() {
        TradeResult tradeResult = new Gson().fromJson(json, TradeResult.class);
        return Result.liftRight(tradeResult);
    }

    /**
     * Describes a finished order where orderAmount 1.00 is met by payAmount 0.00 plus gPointAmount
     * 1.00. tradeResult "S" appears both at the top level and inside tradeOrderInfo. The nested
     * key payChanelInfo is spelled exactly as shown, and Gson fills only a TradeResult field with
     * that same name.
     */
    private static final String json = "{\n" +
            "\t\"tradeResult\": \"S\",\n" +
            "\t\"tradeOrderInfo\": {\n" +
            "\t\t\"orderNo\": \"131598521322048514\",\n" +
            "\t\t\"sourceNo\": \"200827174201201249120136\",\n" +
            "\t\t\"partnerId\": \"200000042601\",\n" +
            "\t\t\"gmtPay\": 1598521324000,\n" +
            "\t\t\"gmtFinish\": 1598521324000,\n" +
            "\t\t\"tradeResult\": \"S\",\n" +
            "\t\t\"payerId\": \"100000047643\",\n" +
            "\t\t\"buyerId\": \"100000047643\",\n" +
            "\t\t\"buyerName\": \"anonymousMember\",\n" +
            "\t\t\"payeeId\": \"200000042601\",\n" +
            "\t\t\"payeeAccountType\": \"BASIC\",\n" +
            "\t\t\"sellerName\": \"Sample Shop\",\n" +
            "\t\t\"goodsName\": \"Sample Shop\",\n" +
            "\t\t\"orderAmount\": 1.00,\n" +
            "\t\t\"currencyCode\": \"AED\",\n" +
            "\t\t\"payerFee\": 0.0\n" +
            "\t},\n" +
            "\t\"succPayInfo\": {\n" +
            "\t\t\"paymentOrderNo\": \"311598521323819238\",\n" +
            "\t\t\"payerId\": \"100000047643\",\n" +
            "\t\t\"payChannel\": \"22\",\n" +
            "\t\t\"payChanelInfo\": {\n" +
            "\t\t\t\"payChannel\": \"22\",\n" +
            "\t\t\t\"payChannelName\": \"GP\"\n" +
            "\t\t},\n" +
            "\t\t\"gmtPay\": 1598521324000,\n" +
            "\t\t\"payAmount\": 0.00,\n" +
            "\t\t\"gPointCount\": 50000,\n" +
            "\t\t\"gPointAmount\": 1.00,\n" +
            "\t\t\"currencyCode\": \"AED\"\n" +
            "\t}\n" +
            "}";

    @Override
    public Result<ModelError, PaymentResult> queryPayResult(UserCredential userCredential, PayResultReq req) {
        return null;
    }
}
