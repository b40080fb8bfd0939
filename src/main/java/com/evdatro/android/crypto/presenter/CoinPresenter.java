/*
 * Drives a screen showing one coin's holding and a paged list of its position records. The
 * constructor builds a single request object set to page 0, ten items per page, covering the last
 * three months up to now. refresh and loadMore reuse and mutate that object, moving its page
 * number and end time. Network calls run on BackendExecutor and their results go back to the View
 * through UIExecutor. Each refresh or loadMore starts with a start call to the View and ends with
 * the matching finish call before the data, empty or error callback.
 */
package com.evdatro.android.crypto.presenter;

import android.text.TextUtils;

import com.evdatro.android.crypto.domain.value.HoldingInfoVO;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.PageData2;
import com.evdatro.android.hundun.dto.crypto.CryptoPositionHoldingInfo;
import com.evdatro.android.hundun.dto.crypto.CryptoPositionRecord;
import com.evdatro.android.hundun.dto.crypto.CryptoPositionRecords;
import com.evdatro.android.hundun.dto.crypto.ListTradeLimitResp;
import com.evdatro.android.hundun.dto.crypto.PageDataRecord;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CoinPresenter {
    protected final View view;
    /**
     * Shared paging request: reset to page 0 by refresh, advanced by loadMore and rolled back when
     * a load-more fails.
     */
    private PageDataRecord mRequest;
    protected String coinType;

    public interface View {

        void refreshData(List<CryptoPositionRecord> list);

        void loadData(List<CryptoPositionRecord> list);

        void finishRefresh();

        void finishLoadMore();

        void startRefresh();

        void startLoadMore();

        void noRefreshData();

        void noLoadData();

        void showError(String msg);

        void showHolding(CryptoPositionHoldingInfo holdingInfoVO);

        void listTradeLimitSuccess(ListTradeLimitResp resp);

        void listTradeLimitFailed(HundunError error);
    }

    /**
     * startTime is the current moment shifted back three calendar months; calendar.add clamps the
     * day, so from the 31st it lands on the last day of a shorter month. Only endTime moves later,
     * so the window's start stays fixed for the presenter's life.
     */
    public CoinPresenter(View view, String code) {
        this.view = view;
        mRequest = new PageDataRecord();
        mRequest.pageParam = new PageData2.PageParam();
        mRequest.pageParam.number = 0;
        mRequest.pageParam.size = 10;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH, -3);
        mRequest.startTime = calendar.getTimeInMillis();
        mRequest.endTime = System.currentTimeMillis();
        mRequest.coinType = code;
        this.coinType = code;
    }

    public void holdingSingle() {
        // Show the cached holding first, then refresh it from the backend
        HundunSDK.cryptoApi.holdingCurrentCache().onSuccess(__ -> {
            // A cached result with no list is ignored; otherwise only the first entry whose
            // currency equals coinType is shown, and if none matches nothing is shown until the
            // backend call returns.
            if (__ == null || __.holdingList == null) return;
            for (CryptoPositionHoldingInfo info : __.holdingList) {
                if (TextUtils.equals(info.currency, CoinPresenter.this.coinType)) {
                    view.showHolding(info);
                    return;
                }
            }
        });
        // The fresh holding from holdingSingle is shown after the cached one; a failure is shown
        // only as an error message.
        BackendExecutor.submit(() -> {
            ApiResult<CryptoPositionHoldingInfo> result = HundunSDK.cryptoApi.holdingSingle(coinType);
            UIExecutor.submit(() -> {
                if (view != null) {
                    result.onSuccess(__ -> {
                        view.showHolding(__);
                    });
                    result.onError(__ -> {
                        view.showError(__.show());
                    });
                }

            });
        });
    }

    /**
     * Fetches trade limits with no start/finish pair; success and failure go straight to the two
     * View callbacks.
     */
    public void listTradeLimit() {
        BackendExecutor.submit(() -> {
            ApiResult<ListTradeLimitResp> result = HundunSDK.cryptoApi.listTradeLimit();
            UIExecutor.submit(() -> {
                result.onSuccess(view::listTradeLimitSuccess);
                result.onError(view::listTradeLimitFailed);
            });
        });
    }

    private void saveToCache(HoldingInfoVO holdingInfoVO) {

    }

    public void refresh() {
        view.startRefresh();
        BackendExecutor.submit(() -> {
            // Resets to the first page and moves the window end to now, so records created since
            // construction are included; startTime keeps the constructor's value.
            mRequest.pageParam.number = 0;
            mRequest.endTime = System.currentTimeMillis();
            ApiResult<CryptoPositionRecords> result = HundunSDK.cryptoApi.holdingRecord(mRequest);
            UIExecutor.submit(() -> {
                result.onSuccess(__ -> refreshData(__.items));
                result.onError(ModelError -> {
                    view.finishRefresh();
                    view.showError(ModelError.show());
                });
            });
        });
    }

    public void loadMore() {
        view.startLoadMore();
        BackendExecutor.submit(() -> {
            // The page counter advances before the request is sent and is moved back if the
            // request fails.
            mRequest.pageParam.number++;
            ApiResult<CryptoPositionRecords> result = HundunSDK.cryptoApi.holdingRecord(mRequest);
            // The rollback runs on the backend thread before the UI hop, so the next loadMore
            // retries the same page: at page 2 a failing call asks for 3, drops back to 2, and the
            // next call asks for 3 again.
            result.onError(__ -> mRequest.pageParam.number--);
            UIExecutor.submit(() -> {
                result.onSuccess(__ -> loadMoreData(__.items));
                result.onError(ModelError -> {
                    view.finishLoadMore();
                    view.showError(ModelError.show());
                });
            });
        });
    }

    /**
     * Ends the refresh indicator first, then routes a null or empty page to noRefreshData and
     * anything else to refreshData.
     */
    protected void refreshData(List<CryptoPositionRecord> list) {
        view.finishRefresh();
        if (list == null || list.isEmpty()) {
            view.noRefreshData();
        } else {
            view.refreshData(list);
        }
    }

    /**
     * Ends the load-more indicator first, then routes a null or empty page to noLoadData, which a
     * view can take as the end of the list, and anything else to loadData.
     */
    protected void loadMoreData(List<CryptoPositionRecord> list) {
        view.finishLoadMore();
        if (list == null || list.isEmpty()) {
            view.noLoadData();
        } else {
            view.loadData(list);
        }
    }

}
