/*
 * Answers order-detail and withdrawal-detail queries by parsing a fixed JSON literal with Gson,
 * ignoring the credential and order id. Every call therefore returns an equal but newly parsed
 * object. The two methods differ in failure handling: the order query turns any exception into an
 * error result, while the withdrawal query lets it reach the caller.
 */
package com.evdatro.android.crypto.domain.repo.impl;

import com.google.gson.Gson;
import com.evdatro.android.crypto.domain.repo.CryptoOrderDetailRepo;
import com.evdatro.android.crypto.domain.value.history.CryptoOrderInfo;
import com.evdatro.android.crypto.domain.value.history.CryptoWithdrawDetailInfo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public class MockCryptoOrderDetailRepoImpl implements CryptoOrderDetailRepo {
    @Override
    public Result<ModelError, CryptoOrderInfo> queryOrderDetail(UserCredential credential, String orderId) {
        // Any exception thrown in this block, such as a Gson parse failure, is caught and returned
        // as the left side with code "1005" and the exception's message instead of being thrown.
        try {
            String result = "{\"baseAmount\":{\"currency\":\"BUSD\",\"amount\":1.00000000},\"customerMid\":\"100000054015\",\"direction\":\"BUY\",\"quoteAmount\":{\"currency\":\"AED\",\"amount\":510.00},\"symbol\":\"BUSD_AED\",\"id\":20210310000000341,\"status\":\"FAILURE\",\"createdTime\":1615366287294}";
            CryptoOrderInfo info = new Gson().fromJson(result, CryptoOrderInfo.class);
            return Result.lift(info);
        } catch (Exception exception) {
            exception.printStackTrace();
            return Result.liftLeft(ModelError.with("1005", exception.getMessage()));
        }
    }

    @Override
    public Result<ModelError, CryptoWithdrawDetailInfo> queryWithdrawDetail(UserCredential credential, String orderId) {
        // Unlike queryOrderDetail, this method has no try block, so a parse exception from Gson
        // reaches the caller instead of becoming a ModelError result. The record has status
        // "Pending", and its amounts split as 0.1 = 0.09 received + 0.01 fee.
        String result = "{\"address\":\"XXASSSS\",\"amount\":{\"currency\":\"BTC\",\"amount\":0.10000000},\"expectedReceivedAmount\":{\"currency\":\"BTC\",\"amount\":0.09000000},\"expectedWithdrawFee\":{\"currency\":\"BTC\",\"amount\":0.01000000},\"network\":\"BTC\",\"actualReceivedAmount\":{\"currency\":\"BTC\",\"amount\":0.09000000},\"actualWithdrawFee\":{\"currency\":\"BTC\",\"amount\":0.01000000},\"createdTime\":1618145206077,\"status\":\"Pending\",\"txid\":\"14846825-1a2f-4177-8d1d-392592a15fd5\",\"memberId\":\"123\"}";
        CryptoWithdrawDetailInfo info = new Gson().fromJson(result, CryptoWithdrawDetailInfo.class);
        return Result.lift(info);
    }
}
