/*
 * Makes three independent authenticated calls for a bank transfer: one fetches the data that
 * starts a transfer, one estimates the fee for an amount, and one sends an IBAN to be analysed.
 * Each follows the same path: build a CGSRequest for a fixed endpoint, send it with CGS.authCall,
 * unwrap the body with safeGetBody and map failures to ModelError. The credential is not
 * null-checked, so a null one throws when token.value is read.
 */
package com.evdatro.android.withdraw.domain.repo.impl;

import android.text.TextUtils;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.withdraw.domain.repo.IBankCheckRemoteRepo;
import com.evdatro.android.withdraw.domain.repo.request.CalculateFeeReq;
import com.evdatro.android.withdraw.domain.repo.resp.CalculateFeeResp;
import com.evdatro.android.withdraw.domain.value.AccountHolderName;
import com.evdatro.android.withdraw.domain.value.BankInfoBean;
import com.evdatro.android.withdraw.domain.value.IBAN;
import com.evdatro.android.withdraw.domain.value.Money;
import com.evdatro.android.withdraw.domain.value.TransferInitData;

import java.util.HashMap;
import java.util.Map;

public class IBankCheckRemoteRepoImpl implements IBankCheckRemoteRepo {
    @Override
    public Result<ModelError, TransferInitData> transferInit(UserCredential token, String currencyCode) {
        Map<String, String> map = new HashMap<String, String>();
        // The account type sent is always the fixed value "BASIC".
        map.put("accountType", "BASIC");
        // TextUtils.isEmpty is true for both null and "", so either falls back to "AED". For
        // example, null becomes "AED", while "USD" is sent unchanged.
        map.put("currencyCode", TextUtils.isEmpty(currencyCode) ? "AED" : currencyCode);
        CGSRequest<Map<String, String>> req = CGSRequest.with(CGSEndpoint.with("/personal/transfer/bank/init"), map);
        Result<CGSNetworkError, CGSResponse<TransferInitData>> respResult = CGS.authCall(req, token.value, TransferInitData.class);
        return respResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, CalculateFeeResp> calculateFee(UserCredential token, Money orderAmount) {
        CalculateFeeReq calculateFeeReq = new CalculateFeeReq();
        // Only orderAmount is set on the request, so every other field of CalculateFeeReq keeps
        // its default value.
        calculateFeeReq.orderAmount = orderAmount;
        CGSRequest<CalculateFeeReq> req = CGSRequest.with(CGSEndpoint.with("/personal/transfer/bank/tryCalculateFee"), calculateFeeReq);
        Result<CGSNetworkError, CGSResponse<CalculateFeeResp>> respResult = CGS.authCall(req, token.value, CalculateFeeResp.class);
        return respResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, BankInfoBean> check(UserCredential token, AccountHolderName name, IBAN iban) {
        Map<String, String> map = new HashMap<>();
        // The IBAN's value is sent as a string under the key "iban".
        map.put("iban", iban.value);
        CGSRequest<Map<String, String>> req = CGSRequest.with(CGSEndpoint.with("personal/common/analyzeIban"), map);
        Result<CGSNetworkError, CGSResponse<BankInfoBean>> respResult = CGS.authCall(req, token.value, BankInfoBean.class);
        return respResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
    }

}
