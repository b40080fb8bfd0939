/*
 * Wraps the cash-out and pay-code endpoints of the CGS backend. Every method posts its request
 * with the credential's value, puts a default-constructed object in place of a missing reply body
 * and maps network failures to ModelError, so a Right never holds null. The methods share no
 * state; the order of opening a pay code, polling the interaction and cancelling is up to callers.
 */
package com.evdatro.android.eatm.domain.repo.impl;

import com.evdatro.android.eatm.domain.entity.CashOutInteractBean;
import com.evdatro.android.eatm.domain.entity.PayCodeResultBean;
import com.evdatro.android.eatm.domain.entity.PayQueryFbsFeeBean;
import com.evdatro.android.eatm.domain.entity.request.CashOrderRequest;
import com.evdatro.android.eatm.domain.entity.request.CashOutInteractRequest;
import com.evdatro.android.eatm.domain.entity.request.PayCodeRequest;
import com.evdatro.android.eatm.domain.entity.request.PayQueryFbsFeeRequest;
import com.evdatro.android.eatm.domain.repo.CashOutRepo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public class CashOutRepoImpl implements CashOutRepo {
    @Override
    public Result<ModelError, PayCodeResultBean> requestPayCodeInfo(PayCodeRequest request, UserCredential userCredential) {
        // info and open hit different paths but decode into the same PayCodeResultBean, so callers
        // read both results the same way.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("payCodeManage/info"), request), userCredential.value, PayCodeResultBean.class).flatMap(cgsResponse -> Result.lift(cgsResponse.body.getOrElse(PayCodeResultBean::new))).mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, PayCodeResultBean> openPayCode(PayCodeRequest request, UserCredential userCredential) {
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("payCodeManage/open"), request), userCredential.value, PayCodeResultBean.class).flatMap(cgsResponse -> Result.lift(cgsResponse.body.getOrElse(PayCodeResultBean::new))).mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, CashOutInteractBean> cashOutInteractionResult(CashOutInteractRequest request, UserCredential userCredential) {
        // Returns the server's answer for the given cash-out interaction request; an empty reply
        // yields a new CashOutInteractBean with unset fields.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("customerFrontend/cashout/interaction"), request), userCredential.value, CashOutInteractBean.class).flatMap(cgsResponse -> Result.lift(cgsResponse.body.getOrElse(CashOutInteractBean::new))).mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, Object> cancelCashOutOrder(CashOrderRequest request, UserCredential userCredential) {
        // Decodes into plain Object, so the only useful signal is Right versus Left; an empty body
        // becomes new Object().
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("customerFrontend/cashout/cancel"), request), userCredential.value, Object.class).flatMap(cgsResponse -> Result.lift(cgsResponse.body.getOrElse(Object::new))).mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, PayQueryFbsFeeBean> queryFbsFee(PayQueryFbsFeeRequest request, UserCredential userCredential) {
        // The fee query goes to a cashdesk path rather than customerFrontend like the other
        // cash-out calls, but it uses the same credential and default-bean fallback.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("cashdesk/queryPbsFee"), request), userCredential.value, PayQueryFbsFeeBean.class).flatMap(cgsResponse -> Result.lift(cgsResponse.body.getOrElse(PayQueryFbsFeeBean::new))).mapLeft(ModelError::fromNetworkError);
    }
}
