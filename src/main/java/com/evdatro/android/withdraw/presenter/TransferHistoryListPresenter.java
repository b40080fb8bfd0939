/*
 * Loads transfer history page by page for a refreshable list, keeping one TransferHistoryRequest
 * whose endTime and pageNum carry state between calls. refresh sets a new endTime and goes back to
 * page 1, while loadMore advances pageNum. Both serialize the request with Gson, call
 * BankApi.queryBankList inside a BackendExecutor task and handle the result in a UIExecutor task.
 * On error each call undoes its own change to the request, so the same time or page can be
 * requested again.
 */
package com.evdatro.android.withdraw.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.api.BankApi;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.withdraw.domain.repo.request.TransferHistoryRequest;
import com.evdatro.android.withdraw.domain.repo.resp.TransferHistoryRsp;
import com.evdatro.android.withdraw.domain.value.TransferListData;

import java.util.List;

public final class TransferHistoryListPresenter {
	/**
	 * Mutable query state that refresh and loadMore change inside their backend tasks; each later
	 * request builds on those changes.
	 */
	private TransferHistoryRequest mRequest;
	private static final String TAG = "LIB_WITHDRAW";

	/**
	 * Generic in the item type, but the presenter holds it raw and passes it lists of
	 * TransferListData.
	 */
	public interface View<T> {

		void startRefresh();

		void finishRefresh();

		void refreshData(List<T> objs);

		void noRefreshData();

		void startLoadMore();

		void finishLoadMore();

		void loadData(List<T> objs);

		void noLoadData();

		void showModelError(HundunError e);
	}

	private View view;
	private Gson gson;


	public TransferHistoryListPresenter(View view) {
		this.mRequest = TransferHistoryRequest.init();
		this.view = view;
		gson = new Gson();
	}

	public void refresh(long endTime) {
		// A refresh with the endTime already stored is dropped before any callback. Calling
		// refresh(t) twice therefore sends one request, unless the first one failed and restored
		// the old value.
		if (endTime == mRequest.endTime) {
			return;
		}
		view.startRefresh();
		// Captured before the task changes mRequest, so the error handler can put back the value
		// that was in force when refresh was called.
		final long prevEndTime = mRequest.endTime;
		BackendExecutor.submit(() -> {
			mRequest.endTime = endTime;
			mRequest.pageNum = 1;
			String argsJson = gson.toJson(mRequest);
			Log.d(TAG, "queryBankList request argsJson:" + argsJson);
			ApiResult<String> apiResult = BankApi.inst.queryBankList(argsJson);
			UIExecutor.submit(() -> {
				apiResult.onSuccess(s -> {
					Log.d(TAG, "queryBankList response:" + s);
					TransferHistoryRsp bankAccountBean = gson.fromJson(s, TransferHistoryRsp.class);
					refreshData(bankAccountBean.dataList);
				});
				apiResult.onError(hundunError -> {
					// On error the spinner is stopped before the error is shown. The stored
					// endTime is restored so the same refresh can be sent again.
					mRequest.endTime = prevEndTime;
					view.finishRefresh();
					view.showModelError(hundunError);
				});

			});
		});
	}

	public void loadMore() {
		view.startLoadMore();
		BackendExecutor.submit(() -> {
			// pageNum goes up before the request, for example from 1 after a refresh to 2; the
			// error handler takes it back to 1.
			mRequest.pageNum++;
			String argsJson = gson.toJson(mRequest);
			Log.d(TAG, "queryBankList request argsJson:" + argsJson);
			ApiResult<String> apiResult = BankApi.inst.queryBankList(argsJson);
			UIExecutor.submit(() -> {
				apiResult.onSuccess(s -> {
					Log.d(TAG, "queryBankList response:" + s);
					TransferHistoryRsp bankAccountBean = gson.fromJson(s, TransferHistoryRsp.class);
					loadMoreData(bankAccountBean.dataList);
				});
				apiResult.onError(hundunError -> {
					mRequest.pageNum--;
					view.finishLoadMore();
					view.showModelError(hundunError);
				});
			});
		});
	}

	private void refreshData(List<TransferListData> list) {
		// finishRefresh comes first, then either noRefreshData or refreshData, depending on
		// whether the page is empty.
		view.finishRefresh();
		if (list.isEmpty()) {
			view.noRefreshData();
		} else {
			view.refreshData(list);
		}
	}

	private void loadMoreData(List<TransferListData> list) {
		// Same order as refreshData, for pages after the first: the load-more indicator ends
		// before the data or the empty notice is shown.
		view.finishLoadMore();
		if (list.isEmpty()) {
			view.noLoadData();
		} else {
			view.loadData(list);
		}
	}


}
