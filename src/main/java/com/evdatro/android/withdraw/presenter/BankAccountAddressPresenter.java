/*
 * Sends add-account and update-address requests for a bank account and reports the outcome to a
 * View. Each call shows the loading state on the caller's thread, then converts the request to
 * JSON with Gson and calls BankApi inside a BackendExecutor task. It then moves to UIExecutor to
 * deliver the parsed BankAccountResp or the HundunError. Loading is ended with finishLoading in
 * that same UI task.
 */
package com.evdatro.android.withdraw.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.api.BankApi;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.withdraw.domain.repo.request.AddBankAccountReq;
import com.evdatro.android.withdraw.domain.repo.request.UpdateAddressReq;
import com.evdatro.android.withdraw.domain.repo.resp.BankAccountResp;

/**
 * 银行账户修改地址逻辑
 */
public class BankAccountAddressPresenter {
    private View view;
    /**
     * A single Gson instance serves every request and response conversion in this presenter.
     */
    private Gson gson;
    private static final String TAG = "LIB_WITHDRAW";

    public interface View {

        void showModelError(HundunError hundunError);

        void showLoading();

        void finishLoading();

        void addBankAccountSuccess(BankAccountResp resp);

        void updateBankAccountSuccess(BankAccountResp resp);

    }

    public BankAccountAddressPresenter(View view) {
        this.view = view;
        this.gson = new Gson();
    }

    public void addBankAccount(final AddBankAccountReq req) {
        view.showLoading();
        BackendExecutor.submit(() -> {
            final String argsJson = this.gson.toJson(req);
            Log.d(TAG, "addAccount request argsJson:" + argsJson);
            ApiResult<String> apiResult = BankApi.inst.addAccount(argsJson);
            // The view is touched only inside this UIExecutor task, never from the backend task
            // that made the API call.
            UIExecutor.submit(() -> {
                apiResult.onSuccess(s -> {
                    Log.d(TAG, "addAccount response:" + s);
                    view.addBankAccountSuccess(this.gson.fromJson(s, BankAccountResp.class));
                });
                apiResult.onError(hundunError -> {
                    view.showModelError(hundunError);
                });
                // Comes after both the success and the error callbacks in the same UI task, so
                // loading ends for either outcome.
                view.finishLoading();
            });
        });
    }

    /**
     * Same flow as addBankAccount, but it calls updateAccountAddress and reports through
     * updateBankAccountSuccess.
     */
    public void updateBankAccount(final UpdateAddressReq req) {
        view.showLoading();
        BackendExecutor.submit(() -> {
            final String argsJson = this.gson.toJson(req);
            Log.d(TAG, "updateAccountAddress request argsJson:" + argsJson);
            ApiResult<String> apiResult = BankApi.inst.updateAccountAddress(argsJson);
            UIExecutor.submit(() -> {
                apiResult.onSuccess(s -> {
                    Log.d(TAG, "updateAccountAddress response:" + s);
                    view.updateBankAccountSuccess(this.gson.fromJson(s, BankAccountResp.class));
                });
                apiResult.onError(hundunError -> {
                    view.showModelError(hundunError);
                });
                view.finishLoading();
            });
        });
    }
}
