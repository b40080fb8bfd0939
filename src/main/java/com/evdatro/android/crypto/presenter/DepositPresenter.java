/*
 * Drives the deposit screens: each public method tells a view to show loading, runs one or two API
 * calls on BackendExecutor, and then hands the result or error back to that view through
 * UIExecutor before calling dismissLoading. The presenter keeps no state of its own. Every method
 * takes the view it reports to, and the nested interfaces fix which callbacks each screen must
 * implement, all sharing the DepositView loading pair. Coin lists are turned into FilterBean rows
 * with a leading "All" entry, so a filter UI can show them as they are.
 */
package com.evdatro.android.crypto.presenter;

import android.util.Log;

import com.evdatro.android.crypto.domain.value.history.FilterBean;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.api.CryptoApi;
import com.evdatro.android.hundun.dto.crypto.CoinItem;
import com.evdatro.android.hundun.dto.crypto.CoinList;
import com.evdatro.android.hundun.dto.crypto.CryptoOrderHistoryFilter;
import com.evdatro.android.hundun.dto.crypto.CryptoProtocolApplySignInfo;
import com.evdatro.android.hundun.dto.crypto.CryptoProtocolProtocolInfos;
import com.evdatro.android.hundun.dto.crypto.ListTradeLimitResp;
import com.evdatro.android.hundun.dto.crypto.deposit.DepositHistory;
import com.evdatro.android.hundun.dto.crypto.deposit.DepositNetworkResult;
import com.evdatro.android.hundun.dto.crypto.deposit.DepositOrder;
import com.evdatro.android.hundun.dto.crypto.deposit.DepositWallet;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.lego.android.base.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class DepositPresenter {

    /**
     * Fetches the trade-limit list for the asset-code picker. The view must be non-null:
     * view::showLoading dereferences it at once, so a null view throws NullPointerException before
     * any work is submitted.
     */
    public void queryAssetCodeList(final DepositAssetCodeView view) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            // The API call returns its ApiResult synchronously inside the BackendExecutor task.
            // The result is captured here and only inspected inside the UIExecutor task.
            ApiResult<ListTradeLimitResp> result = HundunSDK.cryptoApi.listTradeLimit();
            UIExecutor.submit(() -> {
                if (view != null) {
                    // The outcome callback is registered before dismissLoading, so the view
                    // handles the data or the error before the loading indicator is removed.
                    result.onSuccess(view::onQueryAssetCodeListSuccess);
                    result.onError(view::onQueryAssetCodeListFail);
                    view.dismissLoading();
                }
            });
        });
    }

    /**
     * Loads the deposit networks for one asset code. assetCode goes unchanged to
     * coinsGetDepositNetworks; no empty or null check is made here.
     */
    public void queryDepositNetworks(String assetCode, final DepositDepositNetworkView view) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            ApiResult<DepositNetworkResult> result = CryptoApi.inst.coinsGetDepositNetworks(assetCode);
            UIExecutor.submit(() -> {
                result.onError(error -> {
                    view.onQueryDepositNetworksFail(error);
                });
                result.onSuccess(networks -> {
                    view.onQueryDepositNetworksSuccess(networks);
                });
                // dismissLoading runs after whichever outcome callback fired, so the showLoading
                // above is matched by exactly one dismissal.
                view.dismissLoading();
            });
        });
    }

    /**
     * The same filter instance is read later on BackendExecutor, so changes made to it after this
     * call can still reach the request.
     */
    public void queryDepositHistoryList(CryptoOrderHistoryFilter filter,
                                        final DepositHistoryListView view) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            ApiResult<DepositHistory> result = CryptoApi.inst.coinsQueryDepositOrderPage(filter);
            UIExecutor.submit(() -> {
                result.onError(error -> {
                    view.onQueryDepositHistoryFail(error);
                });
                result.onSuccess(network -> {
                    view.onQueryDepositHistorySuccess(network);
                });
                view.dismissLoading();
            });
        });
    }

    /**
     * Fetches the wallet address for the chosen network string. The result is handled in the same
     * way as in queryDepositNetworks.
     */
    public void queryDepositWallet(String network, final DepositWalletAddressView view) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            ApiResult<DepositWallet> result = CryptoApi.inst.coinsGetDepositWallet(network);
            UIExecutor.submit(() -> {
                result.onError(error -> {
                    view.onQueryDepositWalletFail(error);
                });
                result.onSuccess(wallet -> {
                    view.onQueryDepositWalletSuccess(wallet);
                });
                view.dismissLoading();
            });
        });
    }

    /**
     * Loads one deposit order by id for the detail screen. The lambda parameter named network
     * holds the DepositOrder.
     */
    public void queryDepositOrderDetail(String id,
                                        final DepositOrderDetailView view) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            ApiResult<DepositOrder> result = CryptoApi.inst.coinsGetDepositOrder(id);
            UIExecutor.submit(() -> {
                result.onError(error -> {
                    view.onQueryDepositOrderDetailFail(error);
                });
                result.onSuccess(network -> {
                    view.onQueryDepositOrderDetailSuccess(network);
                });
                view.dismissLoading();
            });
        });
    }


    /**
     * Loads the coin filter list in two independent BackendExecutor tasks. One reads the cached
     * shelf; the other fetches the live shelf only when NetworkUtils reports a connection. Both
     * tasks can call onQueryCoinListSuccess, so the view may receive the list twice, and which one
     * arrives first depends on how BackendExecutor schedules them.
     */
    public void queryCoinList(final DepositCoinListView view) {
        UIExecutor.submit(() -> view.showLoading());
        BackendExecutor.submit(() -> {
            ApiResult<CoinList> result = CryptoApi.inst.listShelfCache();
            // On the cached path, a failure reports the error and dismisses loading. On success,
            // the FilterBean conversion is done on BackendExecutor before the hand-off to
            // UIExecutor.
            result.onError(error -> {
                UIExecutor.submit(() -> {
                    view.onQueryCoinListFail(error);
                    view.dismissLoading();
                });

            });
            result.onSuccess(coinList -> {
                List<FilterBean> fbl = coinList2FilterBean(coinList);
                UIExecutor.submit(() -> {
                    view.onQueryCoinListSuccess(fbl);
                    view.dismissLoading();
                });
            });
        });
        BackendExecutor.submit(() -> {
            // With no network, the live fetch logs under the LIB_CRYPTO tag and returns, so only
            // the cached path reports back.
            if (! NetworkUtils.isAvailable()) {
                Log.e("LIB_CRYPTO", "没网络");
                return;
            }
            ApiResult<CoinList> result = CryptoApi.inst.listShelf();
            // Live-fetch errors are passed to the view without a dismissLoading call. On success
            // the list is rebuilt from the fresh data and loading is dismissed again.
            result.onError(error -> {
                UIExecutor.submit(() -> view.onQueryCoinListFail(error));
            });
            result.onSuccess(coinList -> {
                List<FilterBean> fbl = coinList2FilterBean(coinList);
                UIExecutor.submit(() -> {
                    view.onQueryCoinListSuccess(fbl);
                    view.dismissLoading();
                });
            });
        });
    }

    /**
     * Turns a CoinList into filter rows: a selected "All" row first, then one unselected row per
     * coin holding its asset code. For data [BTC, ETH] the result is All(selected), BTC, ETH. For
     * null or empty data the result is an empty list with no All row. Each CoinItem needs a
     * non-null assetInfo, or reading code throws.
     */
    private List<FilterBean> coinList2FilterBean(CoinList coinList) {
        List<FilterBean> list = new ArrayList<>();
        List<CoinItem> data = coinList.data;
        if (data != null && !data.isEmpty()) {
            list.add(new FilterBean(true, "All"));
            for (CoinItem datum : data) {
                FilterBean filterBean = new FilterBean();
                filterBean.isSelect = false;
                filterBean.content = datum.assetInfo.code;
                list.add(filterBean);
            }
        }
        return list;
    }

    /**
     * Fetches the policy documents for the fixed protocol type "CRYPTO". On failure the view
     * receives only error.getMessage(), not the HundunError itself.
     */
    public void queryCryptoPolicy(final DepositPolicyView view) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            ApiResult<CryptoProtocolProtocolInfos> result = HundunSDK.cryptoApi.protocolGet("CRYPTO");
            UIExecutor.submit(() -> {
                result.onError(error -> {
                    view.onQueryPolicyFail(error.getMessage());
                });
                result.onSuccess(network -> {
                    view.onQueryPolicySuccess(network);
                });
                view.dismissLoading();
            });
        });
    }

    /**
     * protocolVersion goes unchanged to protocolSign. As in queryCryptoPolicy, a failure is
     * reduced to its message string.
     */
    public void applyCryptoPolicy(final DepositPolicyView view, String protocolVersion) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            ApiResult<CryptoProtocolApplySignInfo> result = HundunSDK.cryptoApi.protocolSign(protocolVersion);
            UIExecutor.submit(() -> {
                result.onError(error -> {
                    view.onApplyPolicyFail(error.getMessage());
                });
                result.onSuccess(network -> {
                    view.onApplyPolicySuccess(network);
                });
                view.dismissLoading();
            });
        });
    }

    /**
     * Loading pair shared by every deposit view. Every presenter method here calls showLoading
     * before it submits its request.
     */
    public interface DepositView {
        void showLoading();

        void dismissLoading();
    }

    public interface DepositAssetCodeView extends DepositView {
        void onQueryAssetCodeListSuccess(ListTradeLimitResp listTradeLimitResp);

        void onQueryAssetCodeListFail(HundunError error);
    }

    public interface DepositDepositNetworkView extends DepositView {
        void onQueryDepositNetworksSuccess(DepositNetworkResult resp);

        void onQueryDepositNetworksFail(HundunError error);
    }

    public interface DepositHistoryListView extends DepositView {
        void onQueryDepositHistorySuccess(DepositHistory resp);

        void onQueryDepositHistoryFail(HundunError error);
    }

    public interface DepositWalletAddressView extends DepositView {
        void onQueryDepositWalletSuccess(DepositWallet resp);

        void onQueryDepositWalletFail(HundunError error);
    }

    public interface DepositOrderDetailView extends DepositView {
        void onQueryDepositOrderDetailSuccess(DepositOrder resp);

        void onQueryDepositOrderDetailFail(HundunError error);
    }

    /**
     * Receives rows built by coinList2FilterBean, possibly twice for one queryCoinList call.
     */
    public interface DepositCoinListView extends DepositView {
        void onQueryCoinListSuccess(List<FilterBean> resp);

        void onQueryCoinListFail(HundunError error);
    }

    /**
     * Serves both the policy query and signing. Failures arrive as plain strings because the
     * presenter unwraps HundunError.getMessage().
     */
    public interface DepositPolicyView extends DepositView {
        void onQueryPolicySuccess(CryptoProtocolProtocolInfos resp);

        void onQueryPolicyFail(String msg);

        void onApplyPolicySuccess(CryptoProtocolApplySignInfo resp);

        void onApplyPolicyFail(String msg);
    }
}
