/*
 * Builds home-screen price data for the signed-in user. The current quotation passes straight
 * through from the home repository. The chart history is checked, then repackaged into a
 * CryptoDiagramHistory tagged with the coin's enum name and the period. Both calls return the
 * session's error unchanged when no credential is available.
 */
package com.evdatro.android.crypto.domain.service;

import com.evdatro.android.crypto.domain.repo.dto.MarketQuotation;
import com.evdatro.android.crypto.domain.value.CoinType;
import com.evdatro.android.crypto.domain.value.CryptoDiagramHistory;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface HomeService extends SupportServiceComponent {

    default Result<ModelError, MarketQuotation> currentPrice(String coinType) {
        return Session.currentUserCredential().flatMap(userCredential -> homeRepo().currentPrice(userCredential, coinType));
    }

    /**
     * 获取折线图数据
     */
    default Result<ModelError, CryptoDiagramHistory> historyPrice(CoinType coinType, String period) {
        return Session.currentUserCredential().flatMap(userCredential -> {
            return homeRepo().historyPrice(userCredential, coinType, period).flatMap(result -> {
                // A null or empty list becomes an error with code "-100" and an empty message, so
                // callers never receive a chart that has no points.
                if (result.list == null || result.list.isEmpty()) {
                    return Result.liftLeft(ModelError.with("-100", ""));
                }
                CryptoDiagramHistory history = new CryptoDiagramHistory();
                history.code = coinType.name();
                history.period = period;
                history.cryptoHistoryItems = result.list;
                return Result.lift(history);
            });
        });
    }
}
