/*
 * Reads withdrawal data from two authenticated CGS endpoints under /customerFrontend/cashout: the
 * processing order and the customer fee for a requested cash-out. Both authenticate with the
 * credential's access key and token and map network failures with fromNetworkError. They then read
 * the body with unsafeGet inside Result.trying, so a failure there becomes a local-exception
 * ModelError.
 */
package com.evdatro.android.payment.wallet.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.payment.wallet.domain.repo.WalletWithdrawTypeRepo;
import com.evdatro.android.payment.wallet.domain.values.cash.CashOutFeeBean;
import com.evdatro.android.payment.wallet.domain.values.cash.CashOutSetRequest;
import com.evdatro.android.payment.wallet.domain.values.cashorder.CashOrderItemBean;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

public class WalletWithdrawTypeRepoImpl implements WalletWithdrawTypeRepo {

    @Override
    public Result<ModelError, CashOrderItemBean> cashOutGetProcessingOrder(UserCredential userCredential) {
        // Uses the endpoint-only CGSRequest.with overload, so no parameter map or body object is
        // attached to the request.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/customerFrontend/cashout/getProcessingOrder")),
                        Tuple2.with(CGSAccessKey.with(userCredential.accessKey().value), CGSAccessToken.with(userCredential.accessToken().value)),
                        CashOrderItemBean.class).mapLeft(ModelError::fromNetworkError)
                .flatMap(response -> Result.trying(() -> response.body.unsafeGet()).mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, CashOutFeeBean> calculateCustomerFee(UserCredential userCredential, CashOutSetRequest bean) {
        // The CashOutSetRequest is passed through as the request body exactly as given; nothing
        // here checks its fields before sending.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/customerFrontend/cashout/calculateCustomerFee"), bean),
                        Tuple2.with(CGSAccessKey.with(userCredential.accessKey().value), CGSAccessToken.with(userCredential.accessToken().value)),
                        CashOutFeeBean.class).mapLeft(ModelError::fromNetworkError)
                .flatMap(response -> Result.trying(() -> response.body.unsafeGet()).mapLeft(ModelError::fromLocalException));
    }
}
