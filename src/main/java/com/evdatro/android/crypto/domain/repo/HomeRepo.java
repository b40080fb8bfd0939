/*
 * Market prices: currentPrice quotes one coin named by a string, and historyPrice returns a list
 * of quotations for a CoinType over a period string. Both fail with a ModelError.
 */
package com.evdatro.android.crypto.domain.repo;

import com.evdatro.android.crypto.domain.repo.dto.MarketQuotation;
import com.evdatro.android.crypto.domain.repo.dto.MarketQuotationListRsp;
import com.evdatro.android.crypto.domain.value.CoinType;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

/** What HomeRepoImpl serves; the services reach it through ApplicationService. */
public interface HomeRepo {
    Result<ModelError, MarketQuotation> currentPrice(UserCredential credential, String coinType);
    Result<ModelError, MarketQuotationListRsp> historyPrice(UserCredential credential, CoinType type, String period);
}

