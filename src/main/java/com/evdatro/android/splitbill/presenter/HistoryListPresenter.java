/*
 * Pages through the user's split-bill history: either the bills they requested or the bills they
 * joined, chosen by the public type field that callers set before refreshing. refresh resets the
 * shared PageData to page 0 with a fresh endTime. loadMore resends the same request object, so the
 * page number stored from the last response decides which page comes next. Both run the SDK call
 * on BackendExecutor and deliver on UIExecutor, where the protected helpers stop the spinner and
 * route empty or non-empty lists to the View.
 */
package com.evdatro.android.splitbill.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.PageData;
import com.evdatro.android.hundun.dto.splitbill.MyParticipantSplitBillHistory;
import com.evdatro.android.hundun.dto.splitbill.MyParticipantSplitBillItem;
import com.evdatro.android.hundun.dto.splitbill.MyRequestSplitBillHistory;
import com.evdatro.android.hundun.dto.splitbill.MyRequestSplitBillItem;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

import java.util.List;

public class HistoryListPresenter {
    public static final int REQUEST = 1;
    public static final int PARTICIPATED = 2;
    /**
     * Any value other than REQUEST, including the default 0, selects the participated history.
     */
    public int type;

    public interface View {

        void loadData(List<MyParticipantSplitBillItem> dataList);

        void startLoadMore();

        void finishLoadMore();

        void noLoadData();

        void loadDataRequest(List<MyRequestSplitBillItem> dataList);

        void refreshData(List<MyParticipantSplitBillItem> dataList);

        void refreshDataRequest(List<MyRequestSplitBillItem> dataList);

        void showRefreshError(String message);

        void startRefresh();

        void finishRefresh();

        void noRefreshData();

    }

    /**
     * One request object is shared by refresh and loadMore. Its pageNum is written from responses
     * on the UI thread and read when the next query is built on the backend thread.
     */
    PageData mRequest = new PageData();
    protected final View view;

    public HistoryListPresenter(View view) {
        this.view = view;
        // Every page asks for 20 items.
        mRequest.pageSize = 20;
    }

    public void refresh() {
        view.startRefresh();
        BackendExecutor.submit(() -> {
            // Resetting pageNum and stamping endTime here means later loadMore calls reuse this
            // endTime until the next refresh.
            mRequest.pageNum = 0;
            mRequest.endTime = System.currentTimeMillis();

            if (type == REQUEST) {
                ApiResult<MyRequestSplitBillHistory> data = HundunSDK.splitBillApi.queryMyRequestHistoryBill(mRequest);
                UIExecutor.submit(() -> {
                    data.onSuccess(response -> {
                        // The server's pageNum is stored as it comes; this class does not add one,
                        // so the next loadMore sends whatever number the response returned.
                        mRequest.pageNum = response.pageNum;
                        refreshDataRequest(response.dataList);
                    });
                    data.onError(error -> {
                        view.finishRefresh();
                        view.showRefreshError(error.show());
                    });
                });
            } else {
                ApiResult<MyParticipantSplitBillHistory> data =
                        HundunSDK.splitBillApi.queryMyParticipantHistoryBill(mRequest);
                UIExecutor.submit(() -> {
                    data.onSuccess(response -> {
                        mRequest.pageNum = response.pageNum;
                        refreshData(response.dataList);
                    });
                    data.onError(error -> {
                        view.finishRefresh();
                        view.showRefreshError(error.show());
                    });
                });
            }

        });
    }

    public void loadMore() {
        view.startLoadMore();
        BackendExecutor.submit(() -> {

            // No reset here: pageNum and endTime stay as the last refresh or load left them.
            if (type == REQUEST) {
                ApiResult<MyRequestSplitBillHistory> data = HundunSDK.splitBillApi.queryMyRequestHistoryBill(mRequest);
                UIExecutor.submit(() -> {
                    data.onSuccess(response -> {
                        mRequest.pageNum = response.pageNum;
                        loadMoreDataRequest(response.dataList);
                    });
                    data.onError(error -> {
                        // Load-more failures also use showRefreshError, after finishLoadMore.
                        view.finishLoadMore();
                        view.showRefreshError(error.show());
                    });
                });
            } else {
                ApiResult<MyParticipantSplitBillHistory> data =
                        HundunSDK.splitBillApi.queryMyParticipantHistoryBill(mRequest);
                UIExecutor.submit(() -> {
                    data.onSuccess(response -> {
                        mRequest.pageNum = response.pageNum;
                        loadMoreData(response.dataList);
                    });
                    data.onError(error -> {
                        view.finishLoadMore();
                        view.showRefreshError(error.show());
                    });
                });
            }

        });
    }

    /**
     * 刷新数据 回调到页面上
     */
    protected void refreshDataRequest(List<MyRequestSplitBillItem> dataList) {
        view.finishRefresh();
        // Null and empty lists both end in noRefreshData, and finishRefresh always comes first so
        // the spinner stops either way.
        if (dataList == null || dataList.isEmpty()) {
            //拉到的数据为空时页面刷新
            view.noRefreshData();
            return;
        }
        view.refreshDataRequest(dataList);
    }

    protected void refreshData(List<MyParticipantSplitBillItem> dataList) {
        view.finishRefresh();
        if (dataList == null || dataList.isEmpty()) {
            //拉到的数据为空时页面刷新
            view.noRefreshData();
            return;
        }
        view.refreshData(dataList);
    }

    /**
     * 加载数据 回调到页面上
     */
    protected void loadMoreDataRequest(List<MyRequestSplitBillItem> dataList) {
        view.finishLoadMore();
        // A null or empty page calls noLoadData instead of passing an empty list on.
        if (dataList == null || dataList.isEmpty()) {
            view.noLoadData();
            return;
        }
        view.loadDataRequest(dataList);
    }

    protected void loadMoreData(List<MyParticipantSplitBillItem> dataList) {
        view.finishLoadMore();
        if (dataList == null || dataList.isEmpty()) {
            view.noLoadData();
            return;
        }
        view.loadData(dataList);
    }

}
