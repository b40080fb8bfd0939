/*
 * Implements CreateRepo with two authenticated CGS calls. init sends no body and turns an
 * isExistSplitBill flag into a boolean. createSplitBill sends the order data and extracts the
 * billNo string. When a body is missing, each method substitutes a default, so init falls back to
 * false and createSplitBill to a protocol error.
 */
package com.evdatro.android.splitbill.domain.repo.impl;

import android.text.TextUtils;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSProtocolViolatedError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.splitbill.domain.repo.CreateRepo;
import com.evdatro.android.splitbill.domain.value.SplitBillRequestOrderData;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Collections;
import java.util.Map;

public class CreateRepoImpl implements CreateRepo {

    @Override
    public Result<ModelError, Boolean> init(UserCredential userCredential) {
        CGSRequest<Nothing> request = CGSRequest.with(
                CGSEndpoint.with("/socialpay/sb/init"));
        return CGS.authCall(request, userCredential.value, Map.class)
                .flatMap(rsp -> {
                    // A missing body defaults to isExistSplitBill = N, so init then succeeds with
                    // false rather than failing.
                    Map body = rsp.safeGetBody()
                            .rightValue()
                            .getOrElse(() -> Collections.singletonMap("isExistSplitBill", "N"));
                    // Only the exact string Y gives true. A lowercase y, a Boolean value or an
                    // absent key all give false.
                    if ("Y".equals(body.get("isExistSplitBill"))) {
                        return Result.lift(true);
                    } else {
                        return Result.lift(false);
                    }
                })
                .mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, String> createSplitBill(UserCredential userCredential, SplitBillRequestOrderData req) {
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/socialpay/sb/createSplitBill"), req),
                        userCredential.value, Map.class)
                .flatMap(rsp -> {
                    Map body = rsp.safeGetBody()
                            .rightValue()
                            .getOrElse(() -> Collections.singletonMap("billNo", ""));
                    String billNo = (String) body.get("billNo");
                    if(!TextUtils.isEmpty(billNo)){
                        return Result.lift(billNo);
                    }else{
                        // A missing body, an empty billNo or an absent billNo all fail here with a
                        // CGSProtocolViolatedError built from the response head and its message,
                        // which mapLeft then converts.
                        return Result.liftLeft(CGSProtocolViolatedError.with(rsp.head,rsp.head.msg));
                    }
                })
                .mapLeft(ModelError::fromNetworkError);
    }
}
