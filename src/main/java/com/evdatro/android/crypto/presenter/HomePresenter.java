/*
 * Drives the home screen's price chart and current-price display. It shows any cached value at
 * once, then refreshes it from ApplicationService on a background thread and hands results to the
 * View on the UI thread. marketCurrent is an in-memory map from coin enum name to price that
 * mirrors the module's market cache. getMarketCurrentCache fills that map, and currentPrice reads
 * it without a null check, so getMarketCurrentCache must run first. Chart results are cached on
 * the background thread; price results update the map and are persisted on the UI thread.
 */
package com.evdatro.android.crypto.presenter;

import com.evdatro.android.crypto.domain.repo.dto.MarketQuotation;
import com.evdatro.android.crypto.domain.service.ApplicationService;
import com.evdatro.android.crypto.domain.value.CoinType;
import com.evdatro.android.crypto.domain.value.CryptoDiagramHistory;
import com.evdatro.android.crypto.domain.value.MarketCurrent;
import com.evdatro.android.crypto.domain.value.Period;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Result;

import java.math.BigDecimal;
import java.util.HashMap;

public class HomePresenter {

    protected final ApplicationService module;
    protected final View view;

    public HomePresenter(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }

    /**
     * Null until getMarketCurrentCache loads or creates it.
     */
    protected MarketCurrent marketCurrent;

    /**
     * The module cache is loaded on the first call only, and a fresh map is created if none
     * exists. A coin with no entry gets "0.00" put into the map and returned, so later lookups in
     * currentPrice find its key.
     */
    public BigDecimal getMarketCurrentCache(CoinType coinType) {
        if (marketCurrent == null) {
            marketCurrent = module.getMarketCurrentCache();
        }
        if (marketCurrent == null) {
            marketCurrent = new MarketCurrent();
            marketCurrent.marketCurrentMap = new HashMap<>();
            marketCurrent.marketCurrentMap.put(coinType.name(), new BigDecimal("0.00"));
            return new BigDecimal("0.00");
        } else if (!marketCurrent.marketCurrentMap.containsKey(coinType.name())) {
            marketCurrent.marketCurrentMap.put(coinType.name(), new BigDecimal("0.00"));
            return new BigDecimal("0.00");
        } else {
            return marketCurrent.marketCurrentMap.get(coinType.name());
        }

    }

    public void queryHistoryPrice(CoinType coinType, Period period) {
        CryptoDiagramHistory homeCache = module.getHomeCache(coinType, period);
        if (homeCache != null) {
            // If the view fails to render the cached history, that cache entry is removed so it is
            // not replayed; the fresh fetch below still runs.
            try {
                view.showDiagram(homeCache);
            } catch (Exception e) {
                e.printStackTrace();
                module.removeHomeCache(coinType, period);
            }
        }
        BackendExecutor.submit(() -> {
            Result<ModelError, CryptoDiagramHistory> modelErrorCryptoDiagramHistoryResult = module.historyPrice(coinType, period.value);
            // Only successful results are cached, on the background thread and before the UI post;
            // an error leaves the existing cache entry as it is.
            modelErrorCryptoDiagramHistoryResult.rightValue().foreach(cryptoDiagramHistory -> {
                module.putHomeCache(cryptoDiagramHistory);
            });
            UIExecutor.submit(() -> {
                if (view != null) {
                    modelErrorCryptoDiagramHistoryResult.rightValue().foreach(rightValue -> {
                        view.showDiagram(rightValue);
                    });
                    modelErrorCryptoDiagramHistoryResult.leftValue().foreach(leftValue -> {
                        view.showError(leftValue);
                    });
                }
            });
        });
    }

    public void currentPrice(CoinType coinType) {
        if (marketCurrent.marketCurrentMap.containsKey(coinType.name())) {
            view.showCurrent(coinType, marketCurrent.marketCurrentMap.get(coinType.name()));
        }
        BackendExecutor.submit(() -> {
            Result<ModelError, MarketQuotation> currentPriceResult = module.currentPrice(coinType.name());
            UIExecutor.submit(() -> {
                if (view != null) {
                    currentPriceResult.rightValue().foreach(rightValue -> {
                        // The map and the persisted cache change only on success; an error leaves
                        // the last known price in place.
                        marketCurrent.marketCurrentMap.put(coinType.name(), rightValue.currentPrice);
                        module.putMarketCurrentCache(marketCurrent);
                        view.showCurrent(coinType, rightValue.currentPrice);
                    });
                    currentPriceResult.leftValue().foreach(leftValue -> view.showError(leftValue));
                }
            });
        });
    }

    public interface View {
        void showDiagram(CryptoDiagramHistory history);

        void showCurrent(CoinType coinType, BigDecimal currentPrice);

        void showError(ModelError error);
    }
}
