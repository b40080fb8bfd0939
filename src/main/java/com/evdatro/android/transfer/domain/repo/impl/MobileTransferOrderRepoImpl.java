/*
 * Gives three order operations for mobile transfers, and each follows the same pattern. Each one
 * checks its two arguments inside Result.trying, makes an authenticated call to its own endpoint
 * with the same request object, and swaps a missing body for a freshly built default. Local
 * argument errors become ModelError through fromLocalException, and network errors through
 * fromNetworkError. The methods share no state and can be called in any order.
 */
package com.evdatro.android.transfer.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.transfer.domain.entity.mobile.MobileTransferOrderDetail;
import com.evdatro.android.transfer.domain.entity.mobile.MobileTransferOrderStatus;
import com.evdatro.android.transfer.domain.entity.mobile.QueryMobileTransferOrderRequest;
import com.evdatro.android.transfer.domain.repo.MobileTransferOrderRepo;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public class MobileTransferOrderRepoImpl implements MobileTransferOrderRepo {
    /**
     * Returns the full detail of an order. For example, with a null credential, requireNonNull
     * throws inside trying, and that becomes Left(fromLocalException(...)), so no request is sent.
     */
    @Override
    public Result<ModelError, MobileTransferOrderDetail> queryOrderDetail(UserCredential userCredential, QueryMobileTransferOrderRequest queryMobileTransferOrderRequest) {
        // Validating first means the network call runs only when both arguments are non-null;
        // otherwise the flatMap is skipped.
        return Result.trying(() -> {
            Objects.requireNonNull(userCredential);
            Objects.requireNonNull(queryMobileTransferOrderRequest);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(aNothing ->
                CGS.authCall(CGSRequest.with(CGSEndpoint.with("personal/transfer/mobile/query"), queryMobileTransferOrderRequest), userCredential.value, MobileTransferOrderDetail.class)
                        .flatMap(mobileTransferOrderDetailCGSResponse -> {
                            // An empty body yields a default MobileTransferOrderDetail inside a
                            // successful Result, not a failure.
                            MobileTransferOrderDetail mobileTransferOrderDetail = mobileTransferOrderDetailCGSResponse.body.getOrElse(MobileTransferOrderDetail::new);
                            return Result.lift(mobileTransferOrderDetail);
                        }).mapLeft(ModelError::fromNetworkError));
    }

    /**
     * Uses the receipt endpoint with the same request type as the detail query and returns a
     * MobileTransferOrderStatus rather than a detail.
     */
    @Override
    public Result<ModelError, MobileTransferOrderStatus> receiveTransfer(UserCredential userCredential, final QueryMobileTransferOrderRequest queryMobileTransferOrderRequest) {
        return Result.trying(() -> {
            Objects.requireNonNull(userCredential);
            Objects.requireNonNull(queryMobileTransferOrderRequest);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(aNothing ->
                CGS.authCall(CGSRequest.with(CGSEndpoint.with("personal/transfer/mobile/receipt"), queryMobileTransferOrderRequest), userCredential.value, MobileTransferOrderStatus.class)
                        .flatMap(mobileTransferOrderStatusCGSResponse -> {
                            // As in the other methods, a missing body becomes a new default
                            // MobileTransferOrderStatus. Callers must not treat a success here as
                            // proof that the server sent a status.
                            MobileTransferOrderStatus mobileTransferOrderDetail = mobileTransferOrderStatusCGSResponse.body.getOrElse(MobileTransferOrderStatus::new);
                            return Result.lift(mobileTransferOrderDetail);
                        }).mapLeft(ModelError::fromNetworkError));
    }

    /**
     * Queries the current status through the status endpoint. It returns the same type as
     * receiveTransfer, so callers can handle both results the same way and call this one
     * repeatedly.
     */
    @Override
    public Result<ModelError, MobileTransferOrderStatus> pollingOrderStatus(UserCredential userCredential, QueryMobileTransferOrderRequest queryMobileTransferOrderRequest) {
        return Result.trying(() -> {
            Objects.requireNonNull(userCredential);
            Objects.requireNonNull(queryMobileTransferOrderRequest);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(aNothing ->
                CGS.authCall(CGSRequest.with(CGSEndpoint.with("personal/transfer/status/query"), queryMobileTransferOrderRequest), userCredential.value, MobileTransferOrderStatus.class)
                        .flatMap(mobileTransferOrderStatusCGSResponse -> {
                            // A missing body gives a default status object, so every poll that
                            // succeeds returns a non-null value.
                            MobileTransferOrderStatus mobileTransferOrderDetail = mobileTransferOrderStatusCGSResponse.body.getOrElse(MobileTransferOrderStatus::new);
                            return Result.lift(mobileTransferOrderDetail);
                        }).mapLeft(ModelError::fromNetworkError));
    }
}
