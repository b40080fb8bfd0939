package com.evdatro.android.crypto.domain.repo.impl;

import com.evdatro.android.crypto.domain.repo.WalletRepo;
import com.evdatro.android.crypto.domain.repo.dto.WalletHistoryListRsp;
import com.evdatro.android.crypto.domain.value.CryptoWallet;
import com.evdatro.android.crypto.domain.value.Period;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

import java.util.Collections;

/**
 * Reads the user's crypto wallet, both the current holding and its history for a period, through
 * authenticated CGS calls. Each result is decoded into its response class, unwrapped with
 * safeGetBody, and any network error is mapped to a ModelError.
 */
public class WalletRepoImpl implements WalletRepo {

    @Override
    public Result<ModelError, WalletHistoryListRsp> queryHistoryWallet(UserCredential credential, Period period) {
        return CGS.authCall(
                CGSRequest.with(CGSEndpoint.with("/customerFrontend/holding/history"), Collections.singletonMap("period", period.value)),
                credential.value,
                WalletHistoryListRsp.class
        ).flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);

    }

    @Override
    public Result<ModelError, CryptoWallet> queryCryptoWallet(UserCredential credential) {
        return CGS.authCall(
                CGSRequest.with(CGSEndpoint.with("/customerFrontend/holding/current"), Collections.emptyMap()),
                credential.value,
                CryptoWallet.class
        ).flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);
    }
}
