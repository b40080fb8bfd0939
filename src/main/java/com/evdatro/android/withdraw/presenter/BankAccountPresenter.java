/*
 * Drives the bank account list screen: it loads the account list, loads it again for more data,
 * deletes an account, runs the advance delete step with a token and an identify ticket, and sets
 * an account nickname. Each operation starts a view indicator on the caller's thread and calls
 * BankApi inside BackendExecutor. It then hands the ApiResult to a UIExecutor task, so the View is
 * touched only there. List results pass through refreshData or loadMoreData, which end the
 * matching indicator before choosing the empty or the filled callback. The other operations end
 * with finishLoading.
 */
package com.evdatro.android.withdraw.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.api.BankApi;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.withdraw.domain.repo.request.DeleteAccountAdvanceReq;
import com.evdatro.android.withdraw.domain.repo.request.SetNicknameReq;
import com.evdatro.android.withdraw.domain.repo.resp.BankListResp;
import com.evdatro.android.withdraw.domain.repo.resp.DeleteAccountAdvanceResp;
import com.evdatro.android.withdraw.domain.repo.resp.DeleteBankAccountResp;
import com.evdatro.android.withdraw.domain.value.AccountId;
import com.evdatro.android.withdraw.domain.value.BankAccountData;
import com.evdatro.android.withdraw.domain.value.DeleteToken;
import com.evdatro.android.withdraw.domain.value.Nickname;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 银行账号列表页面 presenter
 */
public final class BankAccountPresenter {

    private BankAccountPresenter.View view;
    /**
     * A single Gson instance serves every request and response conversion here.
     */
    private Gson gson;
    private static final String TAG = "LIB_WITHDRAW";

    public interface View {

        void showModelError(HundunError hundunError);

        void startRefresh();

        void noRefreshData();

        void refreshData(List<BankAccountData> list);

        void startLoadMore();

        void noLoadData();

        void loadData(List<BankAccountData> list);

        void finishRefresh();

        void finishLoadMore();

        void startLoading();

        void finishLoading();

        void deleteBankAccountSuccess(DeleteBankAccountResp resp);

        void deleteBankAccountAdvanceSuccess(DeleteAccountAdvanceResp resp);

        void setBankAccountNicknameSuccess();
    }

    public BankAccountPresenter(BankAccountPresenter.View view) {
        this.view = view;
        this.gson = new Gson();
    }

    /**
     * Starts the refresh indicator and fetches the full list. On success, refreshData ends the
     * indicator; on error, it is ended here before the error is shown. Either way, finishRefresh
     * is called once.
     */
    public void queryBankCardList() {
        view.startRefresh();
        BackendExecutor.submit(() -> {
            ApiResult<String> apiResult = BankApi.inst.queryAccountList();
            UIExecutor.submit(() -> {
                apiResult.onSuccess(s -> {
                    Log.d(TAG, "queryAccountList response:" + s);
                    final BankListResp resp = this.gson.fromJson(s, BankListResp.class);
                    refreshData(resp.bankAccountList);
                });
                apiResult.onError(hundunError -> {
                    view.finishRefresh();
                    view.showModelError(hundunError);
                });
            });
        });
    }

    /**
     * Calls the same queryAccountList endpoint as queryBankCardList, with no page argument, and
     * routes the result to the load-more callbacks instead.
     */
    public void loadMore() {
        view.startLoadMore();
        BackendExecutor.submit(() -> {
            ApiResult<String> apiResult = BankApi.inst.queryAccountList();
            UIExecutor.submit(() -> {
                apiResult.onSuccess(s -> {
                    final BankListResp resp = this.gson.fromJson(s, BankListResp.class);
                    loadMoreData(resp.bankAccountList);
                });
                apiResult.onError(hundunError -> {
                    view.finishLoadMore();
                    view.showModelError(hundunError);
                });
            });
        });
    }

    public void removeHistoryBankCard(AccountId cardId) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            Map<String, String> param = new HashMap<>();
            // The request body is a one-key JSON object; for example, an AccountId holding 123
            // becomes {"accountId":"123"}.
            param.put("accountId", cardId.value);
            final String argsJson = this.gson.toJson(param);
            Log.d(TAG, "deleteAccount request argsJson:" + argsJson);
            ApiResult<String> apiResult = BankApi.inst.deleteAccount(argsJson);
            UIExecutor.submit(() -> {
                apiResult.onSuccess(s -> {
                    Log.d(TAG, "deleteAccount response:" + s);
                    view.deleteBankAccountSuccess(this.gson.fromJson(s, DeleteBankAccountResp.class));
                });
                apiResult.onError(hundunError -> {
                    view.showModelError(hundunError);
                });
                // Called after the success or error callback, so the loading indicator ends for
                // either outcome.
                view.finishLoading();
            });
        });
    }

    /**
     * Wraps the token value and the ticket value in a DeleteAccountAdvanceReq; on success, the
     * response is parsed into DeleteAccountAdvanceResp for the view.
     */
    public void deleteBankAccountAdvance(DeleteToken deleteToken, IdentifyTicket identifyTicket) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            final String argsJson = this.gson.toJson(new DeleteAccountAdvanceReq(deleteToken.value, identifyTicket.value));
            // 请求中含删除令牌和身份票据，不写入日志
            Log.d(TAG, "deleteAccountAdvance request");
            ApiResult<String> apiResult = BankApi.inst.deleteAccountAdvance(argsJson);
            UIExecutor.submit(() -> {
                apiResult.onSuccess(s -> {
                    Log.d(TAG, "deleteAccountAdvance response:" + s);
                    view.deleteBankAccountAdvanceSuccess(this.gson.fromJson(s, DeleteAccountAdvanceResp.class));
                });
                apiResult.onError(hundunError -> {
                    view.showModelError(hundunError);
                });
                view.finishLoading();
            });
        });
    }

    public void setBankAccountNickname(AccountId accountId, Nickname nickname) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            final String argsJson = this.gson.toJson(new SetNicknameReq(accountId.value, nickname.value));
            Log.d(TAG, "setNickName request argsJson:" + argsJson);
            // This endpoint yields a HundunVoid rather than a JSON string, so on success the value
            // is only logged and nothing is parsed.
            ApiResult<HundunVoid> apiResult = BankApi.inst.setNickName(argsJson);
            UIExecutor.submit(() -> {
                apiResult.onSuccess(s -> {
                    Log.d(TAG, "setNickName response:" + s);
                    view.setBankAccountNicknameSuccess();
                });
                apiResult.onError(hundunError -> {
                    view.showModelError(hundunError);
                });
                view.finishLoading();
            });
        });
    }

    /**
     * Ends the refresh indicator first, then shows the empty state for an empty list or hands a
     * non-empty list to the view's refreshData.
     */
    private void refreshData(List<BankAccountData> list) {
        view.finishRefresh();
        if (list.isEmpty()) {
            view.noRefreshData();
        } else {
            view.refreshData(list);
        }
    }

    /**
     * Load-more counterpart of refreshData: it ends the load-more indicator, then calls noLoadData
     * for an empty list or loadData otherwise.
     */
    private void loadMoreData(List<BankAccountData> list) {
        view.finishLoadMore();
        if (list.isEmpty()) {
            view.noLoadData();
        } else {
            view.loadData(list);
        }
    }
}
