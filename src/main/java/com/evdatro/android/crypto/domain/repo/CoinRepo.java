/*
 * Two server reads for the user: holdingSingle gets the holding of one coin type, and
 * holdingRecord gets a record list for the filters in a CoinHistoryRequest. Both return a
 * ModelError on failure.
 */
package com.evdatro.android.crypto.domain.repo;

import com.evdatro.android.crypto.domain.repo.dto.CoinHistoryRequest;
import com.evdatro.android.crypto.domain.repo.dto.CoinRecordListData;
import com.evdatro.android.crypto.domain.value.HoldingInfoVO;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

/** What CoinRepoImpl serves; the services reach it through ApplicationService. */
public interface CoinRepo {
    Result<ModelError, HoldingInfoVO> holdingSingle(UserCredential userCredential, String coinType);
    Result<ModelError, CoinRecordListData> holdingRecord(UserCredential userCredential, CoinHistoryRequest requestBody);
}

