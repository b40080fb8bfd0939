/*
 * Queries wallet balance and target content through authenticated CGS calls that send a typed
 * request object and authenticate with an access key and access token pair taken from the
 * credential. Unlike the FAB repos, errors are converted before the body is read: network failures
 * go through fromNetworkError, and the body is then taken with unsafeGet inside Result.trying, so
 * a failure there becomes a local-exception ModelError.
 */
package com.evdatro.android.payment.wallet.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.payment.wallet.domain.repo.WalletBalanceRepo;
import com.evdatro.android.payment.wallet.domain.values.balance.WalletBalanceBean;
import com.evdatro.android.payment.wallet.domain.values.balance.WalletBalanceRequest;
import com.evdatro.android.payment.wallet.domain.values.balance.WalletTargetContentBean;
import com.evdatro.android.payment.wallet.domain.values.balance.WalletTargetContentRequest;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

public class WalletBalanceRepoImpl implements WalletBalanceRepo {
    @Override
    public Result<ModelError, WalletBalanceBean> queryBalance(UserCredential userCredential, WalletBalanceRequest request) {
        // The credential is split into its access key and access token, each wrapped in its CGS
        // type and paired in a Tuple2; a credential with either part null throws here, before the
        // request.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/cashdesk/queryBalance"), request)
                , Tuple2.with(CGSAccessKey.with(userCredential.accessKey().value), CGSAccessToken.with(userCredential.accessToken().value))
                , WalletBalanceBean.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(cgsResponse -> Result.trying(() -> cgsResponse.body.unsafeGet()).mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, WalletTargetContentBean> queryTargetContent(UserCredential userCredential, WalletTargetContentRequest request) {
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/queryTargetContent"), request)
                , Tuple2.with(CGSAccessKey.with(userCredential.accessKey().value), CGSAccessToken.with(userCredential.accessToken().value))
                , WalletTargetContentBean.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(cgsResponse -> Result.trying(() -> cgsResponse.body.unsafeGet()).mapLeft(ModelError::fromLocalException));
    }
}
