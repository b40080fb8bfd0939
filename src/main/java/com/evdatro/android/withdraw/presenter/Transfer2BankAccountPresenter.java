/*
 * Runs the requests behind a transfer to a bank account: transfer init data, the saved account
 * list, the fee for an amount, the transfer submit and the withdraw limit. Most calls follow one
 * path. They call showLoading, then build a JSON argument with the shared Gson and call BankApi
 * inside a BackendExecutor task. In a UIExecutor task they turn the response string into a value
 * for the matching View success callback or pass the HundunError to a failure callback, then call
 * finishLoading. depositQueryLimit differs: it uses HundunSDK.depositApi, receives a typed result
 * with no JSON parsing, and neither shows nor ends loading.
 */
package com.evdatro.android.withdraw.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.api.BankApi;
import com.evdatro.android.hundun.dto.DepositQueryLimitResp;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.withdraw.domain.repo.request.CalculateFeeReq;
import com.evdatro.android.withdraw.domain.repo.request.Transfer2AccountSubmitReq;
import com.evdatro.android.withdraw.domain.repo.request.Transfer2BankInitReq;
import com.evdatro.android.withdraw.domain.repo.resp.BankListResp;
import com.evdatro.android.withdraw.domain.repo.resp.CalculateFeeResp;
import com.evdatro.android.withdraw.domain.value.AccountHolderName;
import com.evdatro.android.withdraw.domain.value.AccountId;
import com.evdatro.android.withdraw.domain.value.BankAccountData;
import com.evdatro.android.withdraw.domain.value.Money;
import com.evdatro.android.withdraw.domain.value.TransferInitData;
import com.evdatro.android.withdraw.domain.value.TransferSubmitData;

import java.util.List;

public class Transfer2BankAccountPresenter {
	/**
	 * Init and account-list errors go to showModelError, while fee and submit errors go to their
	 * own fail callbacks.
	 */
	public interface View {
		void showLoading();

		void transfer2BankInitSuccess(TransferInitData transferInitData);

		void saveFullName(AccountHolderName fullName);

		/**
		 * query the card list
		 */
		void refreshData(List<BankAccountData> objs);

		/**
		 * no refresh data
		 */
		void noRefreshData();

		void calculateFeeSuccess(CalculateFeeResp resp);

		void calculateFeeFail(HundunError hundunError);

		void transferSuccess(TransferSubmitData data);

		void transferFail(HundunError hundunError);

		void finishLoading();

		void showModelError(HundunError hundunError);

		void depositQueryLimitSuccess(DepositQueryLimitResp resp);

		void depositQueryLimitFailed(HundunError modelError);

	}

	private static final String TAG = "LIB_WITHDRAW";

	private View view;

	private Gson gson;

	public Transfer2BankAccountPresenter(View view) {
		this.view = view;
		gson = new Gson();
	}

	public void transfer2BankInit() {
		view.showLoading();
		BackendExecutor.submit(() -> {
			// The init request is fixed: "BASIC" and "AED" are sent on every call, with no input
			// from the caller.
			Transfer2BankInitReq initReq = new Transfer2BankInitReq("BASIC", "AED");
			String argsJson = gson.toJson(initReq);
			Log.d(Transfer2BankAccountPresenter.TAG, "bankInit request argsJson:" + argsJson);
			ApiResult<String> apiResult = BankApi.inst.bankInit(argsJson);
			UIExecutor.submit(() -> {
				apiResult.onSuccess(s -> {
					Log.d(Transfer2BankAccountPresenter.TAG, "bankInit response:" + s);
					TransferInitData transferInitData = gson.fromJson(s, TransferInitData.class);
					view.transfer2BankInitSuccess(transferInitData);
					// saveFullName runs after transfer2BankInitSuccess and only when the response
					// carries a non-empty fullName; for a null or empty name it is not called at
					// all.
					if (!TextUtils.isEmpty(transferInitData.fullName)) {
						view.saveFullName(AccountHolderName.with(transferInitData.fullName));
					}
				});
				apiResult.onError(hundunError -> {
					view.showModelError(hundunError);
				});
				view.finishLoading();
			});
		});
	}

	public void queryBankCardList() {
		view.showLoading();
		BackendExecutor.submit(() -> {
			// The account list request takes no arguments, so nothing is serialized or logged
			// before the call.
			ApiResult<String> apiResult = BankApi.inst.queryAccountList();
			UIExecutor.submit(() -> {
				apiResult.onSuccess(s -> {
					Log.d(Transfer2BankAccountPresenter.TAG, "queryAccountList response:" + s);
					BankListResp bankListResp = gson.fromJson(s, BankListResp.class);
					// A missing response or an empty list is sorted out in refreshData rather than
					// here.
					refreshData(bankListResp);
				});
				apiResult.onError(hundunError -> {
					view.showModelError(hundunError);
				});
				view.finishLoading();
			});
		});
	}

	public void calculateFee(Money withdrawAmount) {
		view.showLoading();
		BackendExecutor.submit(() -> {
			CalculateFeeReq req = new CalculateFeeReq();
			// The amount is the only field set; every other CalculateFeeReq field keeps what the
			// no-argument constructor gives it.
			req.orderAmount = withdrawAmount;
			String argsJson = gson.toJson(req);
			Log.d(Transfer2BankAccountPresenter.TAG, "tryCalculateFee request argsJson:" + argsJson);
			ApiResult<String> apiResult = BankApi.inst.tryCalculateFee(argsJson);
			UIExecutor.submit(() -> {
				apiResult.onSuccess(s -> {
					Log.d(Transfer2BankAccountPresenter.TAG, "tryCalculateFee response:" + s);
					CalculateFeeResp calculateFeeResp = gson.fromJson(s, CalculateFeeResp.class);
					view.calculateFeeSuccess(calculateFeeResp);

				});
				apiResult.onError(hundunError -> {
					view.calculateFeeFail(hundunError);
				});
				view.finishLoading();
			});
		});
	}

	public void transfer2BankAccountSubmit(AccountId accountId, Money orderAmount, Money receiveAmount) {
		view.showLoading();
		BackendExecutor.submit(() -> {
			// Only the raw value of the AccountId is sent; a null accountId throws here inside the
			// backend task rather than on the caller's thread.
			Transfer2AccountSubmitReq req = new Transfer2AccountSubmitReq(accountId.value, orderAmount, receiveAmount);
			String argsJson = gson.toJson(req);
			Log.d(Transfer2BankAccountPresenter.TAG, "bankSubmit request argsJson:" + argsJson);
			ApiResult<String> apiResult = BankApi.inst.bankSubmit(argsJson);
			UIExecutor.submit(() -> {
				apiResult.onSuccess(s -> {
					Log.d(Transfer2BankAccountPresenter.TAG, "bankSubmit response:" + s);
					TransferSubmitData submitData = gson.fromJson(s, TransferSubmitData.class);
					view.transferSuccess(submitData);
				});
				apiResult.onError(hundunError -> {
					view.transferFail((hundunError));

				});
				view.finishLoading();
			});
		});
	}

	/**
	 * Reports only through depositQueryLimitSuccess or depositQueryLimitFailed and leaves the
	 * loading indicator alone.
	 */
	public void depositQueryLimit(){
		BackendExecutor.submit(() -> {
			ApiResult<DepositQueryLimitResp> result = HundunSDK.depositApi.depositQueryLimit("WITHDRAW");
			UIExecutor.submit(()-> {
				// view is set only in the constructor and never reassigned in this class.
				if (null != view) {
					result.onSuccess(view::depositQueryLimitSuccess);
					result.onError(view::depositQueryLimitFailed);
				}
			});
		});
	}

	/**
	 * Three cases lead to noRefreshData: a null response, a null list, or an empty list; otherwise
	 * the same list is handed to the view.
	 */
	private void refreshData(BankListResp bankListResp) {
		if (bankListResp == null || bankListResp.bankAccountList == null || bankListResp.bankAccountList.isEmpty()) {
			view.noRefreshData();
		} else {
			view.refreshData(bankListResp.bankAccountList);
		}
	}

}
