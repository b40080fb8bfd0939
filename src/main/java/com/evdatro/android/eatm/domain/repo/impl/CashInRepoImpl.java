/*
 * Wraps the cash-in order endpoints of the CGS backend in typed calls. Each method sends an
 * authenticated request with the credential's value and keeps the reply body as an Option, so a
 * missing body still counts as success. Network failures become ModelError through
 * fromNetworkError. The methods hold no state, and any ordering among the endpoints is left to
 * callers.
 */
package com.evdatro.android.eatm.domain.repo.impl;

import com.evdatro.android.eatm.domain.entity.CashInSubmitBean;
import com.evdatro.android.eatm.domain.entity.CashOrderItemBean;
import com.evdatro.android.eatm.domain.entity.request.CashOrderRequest;
import com.evdatro.android.eatm.domain.repo.CashInRepo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public class CashInRepoImpl implements CashInRepo {

    @Override
    public Result<ModelError, Option<CashOrderItemBean>> getCashInOrder(CashOrderRequest request, UserCredential userCredential) {
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("customerFrontend/cashin/getOrder"), request), userCredential.value, CashOrderItemBean.class).flatMap(cgsResponse -> Result.lift(cgsResponse.body)).mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, Option<CashOrderItemBean>> getProcessingOrder(UserCredential request) {
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("customerFrontend/cashin/getProcessingOrder")), request.value, CashOrderItemBean.class).flatMap(cgsResponse -> Result.lift(cgsResponse.body)).mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, Option<CashInSubmitBean>> submitCashIn(UserCredential request) {
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("customerFrontend/cashin/submit")), request.value, CashInSubmitBean.class).flatMap(cgsResponse -> Result.lift(cgsResponse.body)).mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, Option<CashOrderItemBean>> cashInReject(CashOrderRequest request, UserCredential userCredential) {
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("customerFrontend/cashin/reject"), request), userCredential.value, CashOrderItemBean.class).flatMap(cgsResponse -> Result.lift(cgsResponse.body)).mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, Option<CashOrderItemBean>> cashInCancel(CashOrderRequest request, UserCredential userCredential) {
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("customerFrontend/cashin/cancel"), request), userCredential.value, CashOrderItemBean.class).flatMap(cgsResponse -> Result.lift(cgsResponse.body)).mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, Option<CashOrderItemBean>> cashInConfirm(CashOrderRequest request, UserCredential userCredential) {
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("customerFrontend/cashin/confirm"), request), userCredential.value, CashOrderItemBean.class).flatMap(cgsResponse -> Result.lift(cgsResponse.body)).mapLeft(ModelError::fromNetworkError);
    }
}
