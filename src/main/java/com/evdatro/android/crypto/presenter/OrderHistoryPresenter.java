/*
 * Feeds the order-history screens: trade, withdraw, transfer, payment and refund histories, plus a
 * coin filter list. Each query shows loading, runs its request on BackendExecutor and reports back
 * through UIExecutor. Trade, withdraw and coin-list results go to the view passed to the
 * constructor, while transfer, payment and refund queries take their own view argument. Payment
 * and refund histories do not use typed API calls: the filter is flattened to a map and posted to
 * a fixed path through UniversalApi, and the JSON string that comes back is parsed with Gson.
 */
package com.evdatro.android.crypto.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.evdatro.android.crypto.domain.value.history.FilterBean;
import com.evdatro.android.crypto.domain.value.payment.CryptoHistoryPaymentResp;
import com.evdatro.android.crypto.domain.value.refund.CryptoHistoryRefundResp;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.api.CryptoApi;
import com.evdatro.android.hundun.api.UniversalApi;
import com.evdatro.android.hundun.dto.CommonRequest;
import com.evdatro.android.hundun.dto.crypto.CoinItem;
import com.evdatro.android.hundun.dto.crypto.CoinList;
import com.evdatro.android.hundun.dto.crypto.CryptoOrderHistory;
import com.evdatro.android.hundun.dto.crypto.CryptoOrderHistoryFilter;
import com.evdatro.android.hundun.dto.crypto.transfer.TransferHistoryList;
import com.evdatro.android.hundun.dto.crypto.withdraw.CryptoWithdrawHistory;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.lego.android.base.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderHistoryPresenter {
    /**
     * Set once by the constructor. Used by queryOrderHistory, queryWithdrawHistory and
     * queryCoinList.
     */
    private final OrderHistoryView view;

    public OrderHistoryPresenter(OrderHistoryView view) {
        this.view = view;
    }

    /**
     * Pages trade orders with the caller's filter via queryOrderPage. The outcome callback runs
     * first, then dismissLoading.
     */
    public void queryOrderHistory(CryptoOrderHistoryFilter filter) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            ApiResult<CryptoOrderHistory> result = CryptoApi.inst.queryOrderPage(filter);
            UIExecutor.submit(() -> {
                result.onError(error -> {
                    view.onQueryOrderHistoryFail(error);
                });
                result.onSuccess(network -> {
                    view.onQueryOrderHistorySuccess(network);
                });
                view.dismissLoading();
            });
        });
    }

    /**
     * Same flow as queryOrderHistory, but against the withdraw order page, reporting through the
     * withdraw callbacks.
     */
    public void queryWithdrawHistory(CryptoOrderHistoryFilter filter) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            ApiResult<CryptoWithdrawHistory> result = CryptoApi.inst.coinsQueryWithdrawOrderPage(filter);
            UIExecutor.submit(() -> {
                result.onError(error -> {
                    view.onQueryWithdrawHistoryFail(error);
                });
                result.onSuccess(network -> {
                    view.onQueryWithdrawHistorySuccess(network);
                });
                view.dismissLoading();
            });
        });
    }

    /**
     * Runs two independent tasks: one always reads the cached shelf, the other reads the live
     * shelf only when online. The view can therefore get onQueryCoinListSuccess twice, in either
     * order.
     */
    public void queryCoinList() {
        UIExecutor.submit(() -> view.showLoading());
        BackendExecutor.submit(() -> {
            ApiResult<CoinList> result = CryptoApi.inst.listShelfCache();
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
            // When offline, this task logs under LIB_CRYPTO and returns, so only the cached result
            // reaches the view.
            if (! NetworkUtils.isAvailable()) {
                Log.e("LIB_CRYPTO", "没网络");
                return;
            }
            ApiResult<CoinList> result = CryptoApi.inst.listShelf();
            result.onError(error -> {
                // A live-fetch error is reported without dismissing loading.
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
     * Builds the filter rows: a selected "All" row first, then one unselected row per coin's asset
     * code. For example, [USDT] gives All(selected), USDT, while null or empty data gives an empty
     * list. A null assetInfo on any item throws.
     */
    private List<FilterBean> coinList2FilterBean(CoinList coinList) {
        List<FilterBean> list = new ArrayList<>();
        List<CoinItem> data = coinList.data;
        if (data != null && ! data.isEmpty()) {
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
     * The view parameter shadows the field, so transfer results go to the TransferView passed
     * here, not to the constructor's view.
     */
    public void queryTransferHistory(CryptoOrderHistoryFilter filter, final TransferView view) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            ApiResult<TransferHistoryList> result = CryptoApi.inst.coinsQueryTransferOrderPage(filter);
            UIExecutor.submit(() -> {
                result.onError(error -> {
                    view.onQueryTransferHistoryFail(error);
                });
                result.onSuccess(network -> {
                    view.onQueryTransferHistorySuccess(network);
                });
                view.dismissLoading();
            });
        });
    }

    /**
     * Posts the flattened filter to the acquire-order page path through
     * UniversalApi.CommonRequest. The reply is a HundunResult whose left side carries a
     * HundunError and whose right side carries the raw JSON body.
     */
    public void queryPaymentHistory(CryptoOrderHistoryFilter filter, final PaymentView view) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            Map<String, Object> map = filterToMap(filter);
            CommonRequest<Map<String, Object>> req = new CommonRequest<>(map, "/customerFrontend/coins/queryAcquireOrderPage");
            HundunResult<HundunError, String> result = UniversalApi.inst.CommonRequest(req);
            result.leftValue().foreach(error -> {
                UIExecutor.submit(() -> {
                    view.onQueryOrderPaymentViewFail(error);
                    view.dismissLoading();
                });
            });
            result.rightValue().foreach(res -> {
                UIExecutor.submit(() -> {
                    // The body is parsed inside the UIExecutor task with a new Gson instance for
                    // each call. If fromJson throws on a body that does not match
                    // CryptoHistoryPaymentResp, the calls after it in this task do not run.
                    CryptoHistoryPaymentResp paymentResp = new Gson().fromJson(res, CryptoHistoryPaymentResp.class);
                    view.onQueryOrderPaymentViewSuccess(paymentResp);
                    view.dismissLoading();
                });
            });
        });

    }

    /**
     * Builds the request body for payment and refund queries. includeAssetCode is added only when
     * it is non-empty. pageParam, startTime and endTime are always put, even when null. For
     * includeAssetCode "", the map holds exactly those three keys.
     */
    private Map<String, Object> filterToMap(CryptoOrderHistoryFilter filter) {
        Map<String, Object> map = new HashMap<>();
        if (! TextUtils.isEmpty(filter.includeAssetCode)) {
            map.put("includeAssetCode", filter.includeAssetCode);
        }
        map.put("pageParam", filter.pageParam);
        map.put("startTime", filter.startTime);
        map.put("endTime", filter.endTime);
        return map;
    }


    /**
     * Same flow as queryPaymentHistory but for the refund order page, parsed into
     * CryptoHistoryRefundResp. The local name paymentResp holds the refund reply.
     */
    public void queryRefundHistory(CryptoOrderHistoryFilter filter, final RefundView view) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            Map<String, Object> map = filterToMap(filter);
            CommonRequest<Map<String, Object>> req = new CommonRequest<>(map, "/customerFrontend/coins/queryRefundOrderPage");
            HundunResult<HundunError, String> result = UniversalApi.inst.CommonRequest(req);
            result.leftValue().foreach(error -> {
                UIExecutor.submit(() -> {
                    view.onQueryOrderRefundViewFail(error);
                    view.dismissLoading();
                });
            });
            result.rightValue().foreach(res -> {
                UIExecutor.submit(() -> {
                    CryptoHistoryRefundResp paymentResp = new Gson().fromJson(res, CryptoHistoryRefundResp.class);
                    view.onQueryOrderRefundViewSuccess(paymentResp);
                    view.dismissLoading();
                });
            });
        });

    }

    /**
     * Base view holding the loading pair and the trade, coin-list and withdraw callbacks. The
     * transfer, payment and refund views extend it, so one screen object can serve as both the
     * constructor view and the per-call argument.
     */
    public interface OrderHistoryView {
        void showLoading();

        void dismissLoading();

        void onQueryOrderHistorySuccess(CryptoOrderHistory resp);

        void onQueryOrderHistoryFail(HundunError error);

        void onQueryCoinListSuccess(List<FilterBean> resp);

        void onQueryCoinListFail(HundunError error);

        void onQueryWithdrawHistorySuccess(CryptoWithdrawHistory list);

        void onQueryWithdrawHistoryFail(HundunError error);
    }

    public interface TransferView extends OrderHistoryView {
        void onQueryTransferHistorySuccess(TransferHistoryList list);

        void onQueryTransferHistoryFail(HundunError error);
    }

    public interface PaymentView extends OrderHistoryView {
        void onQueryOrderPaymentViewSuccess(CryptoHistoryPaymentResp resp);

        void onQueryOrderPaymentViewFail(HundunError error);
    }

    public interface RefundView extends OrderHistoryView {
        void onQueryOrderRefundViewSuccess(CryptoHistoryRefundResp refundResp);

        void onQueryOrderRefundViewFail(HundunError error);
    }
}
