/*
 * Stores and reads crypto screen data in the shared CommonCacheLoader singleton, one key per kind
 * of data. Each group has a get, a put and a remove that must build the same key string. Keys are
 * a prefix constant followed by a period value and/or coin name, so entries for different periods
 * or coins stay apart. Gets cast the loaded object to the type they return.
 */
package com.evdatro.android.crypto.domain.service;

import com.evdatro.android.crypto.domain.repo.dto.WalletHistoryListRsp;
import com.evdatro.android.crypto.domain.value.CoinType;
import com.evdatro.android.crypto.domain.value.CryptoDiagramHistory;
import com.evdatro.android.crypto.domain.value.CryptoWallet;
import com.evdatro.android.crypto.domain.value.MarketCurrent;
import com.evdatro.android.crypto.domain.value.Period;
import com.evdatro.lego.android.base.utils.cache.CommonCacheLoader;

import java.util.Map;

public interface CacheService {
    /**
     * This prefix is also used for the market snapshot key "current", so the snapshot sits beside
     * the per-period diagram entries.
     */
    String HOME_CACHE = "Crypto_HOME_CACHE";
    String WALLET_CACHE = "Crypto_WALLET_CACHE";
    String CRYPTO_CACHE = "CryptoWallet";
    String COIN_CACHE = "Crypto_COIN_CACHE";

    //-------------------------------------home cache ----begin-------------------------
    default CryptoDiagramHistory getHomeCache(CoinType code, Period unit) {
        // The key is HOME_CACHE, then unit.value, then code.name(); a period whose value is P with
        // coin C maps to Crypto_HOME_CACHE + P + C.
        return (CryptoDiagramHistory) CommonCacheLoader.getInstance().loadData(HOME_CACHE + unit.value + code.name(), CryptoDiagramHistory.class);

    }

    default void putHomeCache(CryptoDiagramHistory cryptoDiagramHistory) {
        // The key comes from the object's own period and code fields. A later getHomeCache finds
        // the entry only if those fields render the same text as unit.value and code.name() do.
        CommonCacheLoader.getInstance().put(HOME_CACHE + cryptoDiagramHistory.period + cryptoDiagramHistory.code, cryptoDiagramHistory, true);

    }

    default void removeHomeCache(CoinType code, Period unit) {
        CommonCacheLoader.getInstance().remove(HOME_CACHE + unit.value + code.name());

    }

    default MarketCurrent getMarketCurrentCache() {
        return (MarketCurrent) CommonCacheLoader.getInstance().loadData(HOME_CACHE + "current", MarketCurrent.class);

    }

    default void putMarketCurrentCache(MarketCurrent marketCurrent) {
        CommonCacheLoader.getInstance().put(HOME_CACHE + "current", marketCurrent, true);

    }

    default void removeMarketCurrentCache() {
        CommonCacheLoader.getInstance().remove(HOME_CACHE + "current");

    }
    //--------------------home cache ---end----------------------------------------------


    // ----------------------wallet cache -- begin------------------------------------------
    default CryptoWallet getWallet() {
        // The wallet uses CRYPTO_CACHE as a fixed key with no suffix, while WALLET_CACHE holds the
        // per-period wallet diagrams.
        return (CryptoWallet) CommonCacheLoader.getInstance().loadData(CRYPTO_CACHE, CryptoWallet.class);

    }

    default void putWallet(CryptoWallet cryptoWallet) {
        CommonCacheLoader.getInstance().put(CRYPTO_CACHE, cryptoWallet, true);

    }

    default void removeWallet() {
        CommonCacheLoader.getInstance().remove(CRYPTO_CACHE);

    }

    default WalletHistoryListRsp getWalletDiagram(Period unit) {
        return (WalletHistoryListRsp) CommonCacheLoader.getInstance().loadData(WALLET_CACHE + unit.value, WalletHistoryListRsp.class);

    }

    default void putWalletDiagram(WalletHistoryListRsp walletHistoryListRsp, Period unit) {
        CommonCacheLoader.getInstance().put(WALLET_CACHE + unit.value, walletHistoryListRsp, true);

    }

    default void removeWalletDiagram(Period unit) {
        CommonCacheLoader.getInstance().remove(WALLET_CACHE + unit.value);

    }
    //--------------------wallet cache ---end----------------------------------------------


    // ----------------------coin cache -- begin------------------------------------------
    default Map<String, CoinType> getCoins() {
        // This loads with the raw Map class, so the cast is unchecked and values are checked as
        // CoinType only when the caller reads them.
        return (Map<String, CoinType>) CommonCacheLoader.getInstance().loadData(COIN_CACHE, Map.class);

    }

    default void putCoins(Map<String, CoinType> coinMap) {
        CommonCacheLoader.getInstance().put(COIN_CACHE, coinMap, true);

    }

    default void removeCoins() {
        CommonCacheLoader.getInstance().remove(COIN_CACHE);

    }
    //--------------------coin cache ---end----------------------------------------------

}
