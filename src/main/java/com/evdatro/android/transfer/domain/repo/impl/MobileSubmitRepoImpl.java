/*
 * Submits a mobile transfer for the signed-in user and returns the MobileTransferSubmitBean the
 * server sends back. Both arguments are null-checked inside Result.trying, so a null becomes a
 * local ModelError and no network call is made. Otherwise the authenticated call runs with the
 * credential's key and token pair, and its network errors are mapped to ModelError.
 */
package com.evdatro.android.transfer.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.transfer.domain.entity.mobile.MobileTransferSubmitBean;
import com.evdatro.android.transfer.domain.entity.mobile.MobileTransferSubmitRequest;
import com.evdatro.android.transfer.domain.repo.MobileSubmitRepo;
import com.evdatro.android.unbreakable.Function0;
import com.evdatro.android.unbreakable.Function1;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.Objects;

public class MobileSubmitRepoImpl implements MobileSubmitRepo {

    @Override
    public Result<ModelError, MobileTransferSubmitBean> submitMobileTransfer(UserCredential userCredential, MobileTransferSubmitRequest request) {
        return Result.trying((Function0<Nothing>) () -> {
                    // No message is given, so the NullPointerException handed to
                    // fromLocalException carries none.
                    Objects.requireNonNull(userCredential);
                    Objects.requireNonNull(request);
                    return Nothing.instance;
                })
                .mapLeft(e -> ModelError.fromLocalException(e))
                .flatMap(new Function1<Nothing, Result<ModelError, MobileTransferSubmitBean>>() {
                    @Override
                    public Result<ModelError, MobileTransferSubmitBean> apply(Nothing nothing) {
                        // A response with no body still counts as success: getOrElse builds an
                        // empty MobileTransferSubmitBean and Result.lift wraps it as the success
                        // value, so callers get a default bean rather than an error. A failed call
                        // skips this flatMap and goes straight to mapLeft.
                        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("personal/transfer/mobile/submit"), request), (Tuple2<CGSAccessKey, CGSAccessToken>) userCredential.value, MobileTransferSubmitBean.class)
                                .flatMap(response -> Result
                                        .lift(response.body.getOrElse(MobileTransferSubmitBean::new)))
                                .mapLeft(e -> ModelError.fromNetworkError(e));
                    }
                });

    }
}
