/*
 * Backs the cash-out setup steps: wallet balance, payment methods, fee calculation and submission.
 * Each method first checks its two arguments inside Result.trying, so a null becomes a ModelError
 * from fromLocalException instead of a thrown exception, and flatMap then skips the network call.
 * Only once the check passes does it make the authenticated call and extract the body through
 * CGSResponse.safeGetBody, mapping network-side errors with fromNetworkError.
 */
package com.evdatro.android.eatm.domain.repo.impl;

import com.evdatro.android.eatm.domain.entity.CashOutFeeBean;
import com.evdatro.android.eatm.domain.entity.CashOutSubmitBean;
import com.evdatro.android.eatm.domain.entity.PayMethodBean;
import com.evdatro.android.eatm.domain.entity.WalletBalanceBean;
import com.evdatro.android.eatm.domain.entity.request.BalanceRequest;
import com.evdatro.android.eatm.domain.entity.request.CashOutSetRequest;
import com.evdatro.android.eatm.domain.entity.request.PayMethodRequest;
import com.evdatro.android.eatm.domain.repo.CashOutSetRepo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public class CashOutSetRepoImpl implements CashOutSetRepo {

    @Override
    public Result<ModelError, WalletBalanceBean> queryBalance(BalanceRequest request, UserCredential userCredential) {
        // Nothing.instance only marks the success path; the flatMap below ignores it as x.
        return Result.trying(() -> {
            Objects.requireNonNull(request, "CashOutSetRequest should not be null!");
            Objects.requireNonNull(userCredential, "UserCredential should not be null!");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(x -> {
            Result<CGSNetworkError, CGSResponse<WalletBalanceBean>> result = CGS.authCall(CGSRequest.with(CGSEndpoint.with("cashdesk/queryBalance"), request), userCredential.value, WalletBalanceBean.class);
            // Unlike the repositories that fall back to a new bean, this lets safeGetBody decide
            // how a missing body is reported, and its error is converted with fromNetworkError
            // along with transport errors.
            return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
        });
    }

    @Override
    public Result<ModelError, PayMethodBean> loadPaymentMethod(PayMethodRequest request, UserCredential userCredential) {
        // Same validate-then-call sequence as queryBalance, against the cashdesk payment-method
        // endpoint; the resulting PayMethodBean wraps the server's list of PayMethod entries.
        return Result.trying(() -> {
            Objects.requireNonNull(request, "CashOutSetRequest should not be null!");
            Objects.requireNonNull(userCredential, "UserCredential should not be null!");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(x -> {
            Result<CGSNetworkError, CGSResponse<PayMethodBean>> result = CGS.authCall(CGSRequest.with(CGSEndpoint.with("cashdesk/loadPayMethod"), request), userCredential.value, PayMethodBean.class);
            return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
        });
    }

    @Override
    public Result<ModelError, CashOutFeeBean> caculateCashOutFee(CashOutSetRequest request, UserCredential userCredential) {
        // Takes the same CashOutSetRequest type as cashOutSubmit; the fee is calculated on the
        // server and returned in CashOutFeeBean.
        return Result.trying(() -> {
            Objects.requireNonNull(request, "CashOutSetRequest should not be null!");
            Objects.requireNonNull(userCredential, "UserCredential should not be null!");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(x -> {
            Result<CGSNetworkError, CGSResponse<CashOutFeeBean>> result = CGS.authCall(CGSRequest.with(CGSEndpoint.with("customerFrontend/cashout/calculateCustomerFee"), request), userCredential.value, CashOutFeeBean.class);
            return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
        });
    }

    @Override
    public Result<ModelError, CashOutSubmitBean> cashOutSubmit(CashOutSetRequest request, UserCredential userCredential) {
        // Submits the cash-out; a null request or credential is reported as a local ModelError
        // before anything is sent.
        return Result.trying(() -> {
            Objects.requireNonNull(request, "CashOutSetRequest should not be null!");
            Objects.requireNonNull(userCredential, "UserCredential should not be null!");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(x -> {
            Result<CGSNetworkError, CGSResponse<CashOutSubmitBean>> result = CGS.authCall(CGSRequest.with(CGSEndpoint.with("customerFrontend/cashout/submit"), request), userCredential.value, CashOutSubmitBean.class);
            return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
        });
    }
}
