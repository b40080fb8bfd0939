/*
 * Supplies a withdrawal screen with the networks available for an asset and with the user's
 * current crypto holdings. Both queries follow one flow: showLoading is queued, the blocking API
 * call runs in a BackendExecutor task, and a single UI task delivers the result or error to the
 * view before dismissing loading. The two queries are independent and can be issued in either
 * order.
 */
package com.evdatro.android.crypto.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.api.CryptoApi;
import com.evdatro.android.hundun.dto.crypto.CryptoPositionHoldingCurrent;
import com.evdatro.android.hundun.dto.crypto.withdraw.NetworkList;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

public class WithdrawNetworkPresenter {
    private final WithdrawNetworkView view;

    public WithdrawNetworkPresenter(WithdrawNetworkView view) {
        this.view = view;
    }

    public interface WithdrawNetworkView {

        void showLoading();

        void dismissLoading();

        void onQueryNetworkSuccess(NetworkList networkList);

        void onQueryNetworkFail(HundunError error);

        void onQueryCryptoWalletSuccess(CryptoPositionHoldingCurrent cryptoPositionHoldingCurrent);

        void onQueryCryptoWalletFail(HundunError error);
    }

    /**
     * The asset code selects which withdrawal networks coinsGetWithdrawNetworks returns.
     */
    public void queryNetwork(String assetCode) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            ApiResult<NetworkList> result = CryptoApi.inst.coinsGetWithdrawNetworks(assetCode);
            UIExecutor.submit(() -> {
                result.onError(error -> {
                    view.onQueryNetworkFail(error);
                });
                result.onSuccess(network -> {
                    view.onQueryNetworkSuccess(network);
                });
                view.dismissLoading();
            });
        });
    }

    /**
     * Uses HundunSDK.cryptoApi.holdingCurrent, the same holdings call whose result WalletPresenter
     * caches, but keeps nothing here.
     */
    public void queryCryptoWallet() {
        UIExecutor.submit(() -> view.showLoading());
        BackendExecutor.submit(() -> {
            ApiResult<CryptoPositionHoldingCurrent> result = HundunSDK.cryptoApi.holdingCurrent();
            UIExecutor.submit(() -> {
                result.onSuccess(view::onQueryCryptoWalletSuccess);
                result.onError(view::onQueryCryptoWalletFail);
                view.dismissLoading();
            });
        });
    }
}
