package com.evdatro.android.crypto.domain.repo.impl;

import com.evdatro.android.crypto.domain.repo.CoinRepo;
import com.evdatro.android.crypto.domain.repo.dto.CoinHistoryRequest;
import com.evdatro.android.crypto.domain.repo.dto.CoinRecordListData;
import com.evdatro.android.crypto.domain.value.HoldingInfoVO;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

import java.util.Collections;

/**
 * Fetches a user's holdings for a coin type and their record history through authenticated CGS
 * calls. Each method sends the credential's value as auth, decodes the response into the given
 * class, takes the body with safeGetBody, and maps any network error to a ModelError, so callers
 * only see a Result.
 */
public class CoinRepoImpl implements CoinRepo {
    @Override
    public Result<ModelError, HoldingInfoVO> holdingSingle(UserCredential userCredential, String coinType) {
        // coinType is sent as the only entry of an immutable single-key map, passed through
        // without validation.
        return CGS.authCall(
                CGSRequest.with(CGSEndpoint.with("/customerFrontend/holding/single"), Collections.singletonMap("coinType", coinType)),
                userCredential.value,
                HoldingInfoVO.class
        ).flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, CoinRecordListData> holdingRecord(UserCredential userCredential, CoinHistoryRequest requestBody) {
        // The request object is passed as the body unchanged, so its fields define the query.
        return CGS.authCall(
                CGSRequest.with(CGSEndpoint.with("/customerFrontend/holding/record"), requestBody),
                userCredential.value,
                CoinRecordListData.class
        ).flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);
    }
}
