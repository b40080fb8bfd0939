/*
 * Loads the user's crypto wallet, its balance history for a chart period and the list of listed
 * coins, and pushes each result to one View. Wallet queries cache the latest wallet and its total
 * balance in fields, and the history query appends that cached balance as a final point stamped
 * with the current time. Coin list results fill coinTypeMap by asset code, hand the map to the
 * view, and redraw any cached wallet. Backend calls run in BackendExecutor tasks, and view updates
 * are submitted to UIExecutor.
 */
package com.evdatro.android.crypto.presenter;

import com.evdatro.android.crypto.domain.value.CoinType;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.HundunAmount;
import com.evdatro.android.hundun.dto.crypto.CoinItem;
import com.evdatro.android.hundun.dto.crypto.CoinList;
import com.evdatro.android.hundun.dto.crypto.CryptoHistoryCurrentSwitch;
import com.evdatro.android.hundun.dto.crypto.CryptoPeriod;
import com.evdatro.android.hundun.dto.crypto.CryptoPositionHoldingCurrent;
import com.evdatro.android.hundun.dto.crypto.CryptoPositionHoldingHistoryData;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WalletPresenter {
    public interface View {
        void showDiagram(List<CryptoPositionHoldingHistoryData> data, CryptoPeriod period);

        void showCrypto(CryptoPositionHoldingCurrent wallet);

        void showError(String error);

        void saveToMemory(Map<String, CoinType> coinTypeMap);
    }

    protected final View view;
    /**
     * Last totalBalance from a wallet query; it stays null until one succeeds, and while it is
     * null no live point is added to the history.
     */
    private HundunAmount current;
    /**
     * Last wallet received; saveToMemory redraws it once coin metadata arrives.
     */
    CryptoPositionHoldingCurrent cryptoWallet;
    /**
     * Maps asset code to CoinType; this class only adds or overwrites entries and never clears
     * them.
     */
    public Map<String, CoinType> coinTypeMap = new ConcurrentHashMap<>();

    public WalletPresenter(View view) {
        this.view = view;
    }

    public void queryHistoryWallet(CryptoPeriod period) {
        BackendExecutor.submit(() ->
                HundunSDK.cryptoApi.holdingHistory(period, cryptoPositionHoldingHistory -> {
                    // A null or empty history makes no diagram call at all, even when a current
                    // balance is known.
                    if (cryptoPositionHoldingHistory.data != null && !cryptoPositionHoldingHistory.data.isEmpty()) {
                        // Example: the server's history points, then one more point with the
                        // cached balance and the current time, so the chart ends at the live
                        // value.
                        if (current != null) {
                            CryptoPositionHoldingHistoryData now = new CryptoPositionHoldingHistoryData();
                            now.balance = current;
                            now.time = System.currentTimeMillis();
                            cryptoPositionHoldingHistory.data.add(now);
                        }
                        UIExecutor.submit(() -> view.showDiagram(cryptoPositionHoldingHistory.data, period));
                    }
                }));
    }

    public void queryCryptoWallet(CryptoPeriod period) {
        BackendExecutor.submit(() -> {
            // 接口会同步返回，拿出来手动执行下UI调度
            ApiResult<CryptoPositionHoldingCurrent> result = HundunSDK.cryptoApi.holdingCurrent();
            UIExecutor.submit(() -> {
                if (view != null) {
                    result.onSuccess(wallet -> {
                        current = wallet.totalBalance;
                        cryptoWallet = wallet;
                        view.showCrypto(wallet);
                        // History is requested only after current is set above, so its appended
                        // last point uses this fresh balance.
                        queryHistoryWallet(period);
                    });
                    result.onError(error -> view.showError(error.show()));
                }
            });
        });
    }

    /**
     * Works like queryCryptoWallet but uses the filtered holdings call and leaves the history
     * chart alone.
     */
    public void queryCryptoWalletByFilter() {
        BackendExecutor.submit(() -> {
            // 接口会同步返回，拿出来手动执行下UI调度
            ApiResult<CryptoPositionHoldingCurrent> result = HundunSDK.cryptoApi.holdingCurrentByFilter();
            UIExecutor.submit(() -> {
                if (view != null) {
                    result.onSuccess(wallet -> {
                        current = wallet.totalBalance;
                        cryptoWallet = wallet;
                        view.showCrypto(wallet);
                    });
                    result.onError(error -> view.showError(error.show()));
                }
            });
        });
    }

    public void coinList() {
        BackendExecutor.submit(() -> {
            ApiResult<CoinList> result = HundunSDK.cryptoApi.listShelf();
            // 请求失败时，若已有钱包数据则再请求一次
            result.onSuccess(coins -> UIExecutor.submit(() -> saveToMemory(coins.data)));
            // The retry runs once, synchronously on the same backend task, and a second failure is
            // dropped without telling the view.
            result.onError(error -> {
                if (current != null) {
                    HundunSDK.cryptoApi.listShelf()
                            .onSuccess(coins -> UIExecutor.submit(() -> saveToMemory(coins.data)));
                }
            });
        });
    }

    private void saveToMemory(List<CoinItem> data) {
        for (CoinItem coinItem : data) {
            // key是统一的资产code
            coinTypeMap.put(coinItem.assetInfo.code, CoinType.with(coinItem.assetInfo.code, coinItem.assetInfo.name, coinItem.assetInfo.iconUrl));
        }
        view.saveToMemory(coinTypeMap);
        if(cryptoWallet != null){
            // Errors from the redraw are caught and printed, so they do not end this UI task.
            try {
                view.showCrypto(cryptoWallet);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public boolean getHoldingCurrentFilter() {
        // When no switch value is available, a newly constructed CryptoHistoryCurrentSwitch
        // supplies its default switchName.
        return HundunSDK.cryptoApi.getHoldingCurrentFilter().getOrElse(new CryptoHistoryCurrentSwitch()).switchName;
    }

    public void setHoldingCurrentFilter(boolean isCheck) {
        HundunSDK.cryptoApi.setHoldingCurrentFilter(isCheck);
    }
}
