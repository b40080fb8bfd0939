/*
 * Checks an IBAN locally, asks the bank API to analyze it, and adds a bank account, reporting each
 * step to the View callbacks. Both network calls follow the same path. The caller's thread calls
 * showLoading. A BackendExecutor task builds the JSON argument with the shared Gson and calls
 * BankApi. A UIExecutor task then either parses the success string into a bean for the view or
 * passes the HundunError on, and calls finishLoading. startIBankCheck sends nothing unless
 * checkIban passes.
 */
package com.evdatro.android.withdraw.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunOption;
import com.evdatro.android.hundun.api.BankApi;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.withdraw.domain.repo.request.AddBankAccountReq;
import com.evdatro.android.withdraw.domain.repo.resp.BankAccountResp;
import com.evdatro.android.withdraw.domain.value.BankInfoBean;

import java.util.HashMap;
import java.util.Map;

public class IBanCheckPresenter {
	/**
	 * checkIbanError receives both local validation failures and analyzeIban errors, while
	 * showModelError receives addAccount errors.
	 */
	public interface View {
		void showLoading();

		void finishLoading();

		void showBankName(BankInfoBean data);

		void IBankCheckError(HundunError hundunError);

		/**
		 * add bank account
		 */
		void addBankAccountSuccess(BankAccountResp accountResp);

		void checkIbanError(HundunError modelError);

		void showModelError(HundunError hundunError);
	}

	private static final String TAG = "LIB_WITHDRAW";

	private View view;
	/**
	 * One Gson instance serializes requests in the backend task and parses responses in the UI
	 * task.
	 */
	private Gson gson;


	public IBanCheckPresenter(View view) {
		this.view = view;
		gson = new Gson();
	}

	public void startIBankCheck(String iban) {
		// Validation runs on the calling thread before showLoading, so a rejected IBAN produces
		// only checkIbanError and no loading indicator.
		if (checkIban(iban)) {
			view.showLoading();
			BackendExecutor.submit(() -> {
				// The request body is a single-key JSON object of the form {"iban":"<value>"}.
				Map<String, String> param = new HashMap<>();
				param.put("iban", iban);
				String argsJson = gson.toJson(param);
				Log.d(IBanCheckPresenter.TAG, "analyzeIban request argsJson:" + argsJson);
				ApiResult<String> apiResult = BankApi.inst.analyzeIban(argsJson);
				UIExecutor.submit(() -> {
					apiResult.onSuccess(s -> {
						Log.d(IBanCheckPresenter.TAG, "analyzeIban response:" + s);
						BankInfoBean data = gson.fromJson(s, BankInfoBean.class);
						view.showBankName(data);
					});
					apiResult.onError(hundunError -> {
						view.checkIbanError(hundunError);
					});
					// Called after both handlers are registered, so the loading indicator ends
					// whether the call succeeded or failed.
					view.finishLoading();
				});
			});
		}
	}

	public void addBankAccount(AddBankAccountReq req) {
		view.showLoading();
		// No local validation is done here; Gson serializes the whole request object and it is
		// sent as it is.
		BackendExecutor.submit(() -> {
			String argsJson = gson.toJson(req);
			Log.d(IBanCheckPresenter.TAG, "addAccount request argsJson:" + argsJson);
			ApiResult<String> apiResult = BankApi.inst.addAccount(argsJson);
			UIExecutor.submit(() -> {
				apiResult.onSuccess(s -> {
					Log.d(IBanCheckPresenter.TAG, "addAccount response:" + s);
					BankAccountResp accountResp = gson.fromJson(s, BankAccountResp.class);
					view.addBankAccountSuccess(accountResp);
				});
				apiResult.onError(hundunError -> {
					view.showModelError(hundunError);
				});
				view.finishLoading();
			});
		});
	}

	/**
	 * Accepts only non-empty strings that start with "AE" and are exactly 23 characters long, i.e.
	 * "AE" plus 21 more characters, and whose remainder consists only of digits. Null or empty input
	 * falls through to the error. On any rejection the view gets checkIbanError with code "-1".
	 */
	private boolean checkIban(String iban) {
		if (!TextUtils.isEmpty(iban) && iban.startsWith("AE") && iban.length() == 23) {
			String no = iban.replace("AE", "");
			// The pattern needs at least one character and only digits, so "AE" followed by 21
			// digits passes, while a single letter among them fails.
			if (no.matches("[0-9]+")) {
				return true;
			}
		}
		view.checkIbanError(HundunError.create(HundunOption.lift(""), HundunOption.lift("-1"), HundunOption.lift("Invalid IBAN number"), HundunOption.lift("")));
		return false;
	}
}
