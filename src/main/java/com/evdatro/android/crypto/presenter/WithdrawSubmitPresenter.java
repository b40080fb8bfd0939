/*
 * Drives a withdrawal form: it loads trade limits for the asset list, submits a withdrawal request
 * and confirms it with an identify ticket. Each method queues showLoading, runs its blocking API
 * call in a BackendExecutor task, then in one UI task passes the result or HundunError to the
 * matching view callback and dismisses loading. The view, fixed at construction, is the only
 * state.
 */
package com.evdatro.android.crypto.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.api.CryptoApi;
import com.evdatro.android.hundun.dto.crypto.ListTradeLimitResp;
import com.evdatro.android.hundun.dto.crypto.withdraw.CryptoWithdrawDetailInfo;
import com.evdatro.android.hundun.dto.crypto.withdraw.WithdrawSubmitRequest;
import com.evdatro.android.hundun.dto.crypto.withdraw.WithdrawSubmitResult;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

public class WithdrawSubmitPresenter {
    private final WithdrawSubmitView view;

    public WithdrawSubmitPresenter(WithdrawSubmitView view) {
        this.view = view;
    }

    public interface WithdrawSubmitView {

        void showLoading();

        void dismissLoading();

        void onQueryAssetCodeListFail(HundunError error);

        void onQueryAssetCodeListSuccess(ListTradeLimitResp limitResp);

        void onSubmitWithdrawSuccess(WithdrawSubmitResult submitResult);

        void onSubmitWithdrawFail(HundunError error);

        void onConfirmWithdrawSuccess(CryptoWithdrawDetailInfo detailInfo);

        void onConfirmWithdrawFail(HundunError error);
    }

    /**
     * Trade limits come from HundunSDK.cryptoApi.listTradeLimit, while the withdraw calls below go
     * through CryptoApi.inst.
     */
    public void queryAssetCodeList() {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            ApiResult<ListTradeLimitResp> result = HundunSDK.cryptoApi.listTradeLimit();
            UIExecutor.submit(() -> {
                if (view != null) {
                    result.onSuccess(view::onQueryAssetCodeListSuccess);
                    result.onError(view::onQueryAssetCodeListFail);
                    view.dismissLoading();
                }
            });
        });
    }

    /**
     * Sends the whole WithdrawSubmitRequest to coinsApplyWithdraw; success yields a
     * WithdrawSubmitResult, while the order detail type comes from confirmWithdraw.
     */
    public void applyWithdraw(WithdrawSubmitRequest submitRequest) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            ApiResult<WithdrawSubmitResult> result = CryptoApi.inst.coinsApplyWithdraw(submitRequest);
            UIExecutor.submit(() -> {
                result.onError(error -> {
                    view.onSubmitWithdrawFail(error);
                });
                result.onSuccess(network -> {
                    view.onSubmitWithdrawSuccess(network);
                });
                view.dismissLoading();
            });
        });
    }

    /**
     * Takes the identify ticket string and, on success, returns the withdrawal's
     * CryptoWithdrawDetailInfo, the same type WithdrawDetailPresenter shows.
     */
    public void confirmWithdraw(String identifyTicket) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            ApiResult<CryptoWithdrawDetailInfo> result = CryptoApi.inst.coinsConfirmWithdraw(identifyTicket);
            UIExecutor.submit(() -> {
                result.onError(error -> {
                    view.onConfirmWithdrawFail(error);
                });
                result.onSuccess(network -> {
                    view.onConfirmWithdrawSuccess(network);
                });
                // Dismisses loading after either callback, inside the same UI task.
                view.dismissLoading();
            });
        });
    }
}
