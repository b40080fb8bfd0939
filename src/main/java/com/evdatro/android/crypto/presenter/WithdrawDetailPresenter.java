/*
 * Fetches one crypto withdrawal order by its order number and shows it on a detail view. The query
 * queues showLoading, calls coinsGetWithdrawOrder in a BackendExecutor task, then in one UI task
 * fires the error or success callback and dismisses loading.
 */
package com.evdatro.android.crypto.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.api.CryptoApi;
import com.evdatro.android.hundun.dto.crypto.withdraw.CryptoWithdrawDetailInfo;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

public class WithdrawDetailPresenter {
    /**
     * Set once at construction; every callback from this presenter goes to this view.
     */
    private final WithdrawDetailView view;

    public WithdrawDetailPresenter(WithdrawDetailView view) {
        this.view = view;
    }

    public interface WithdrawDetailView {

        void showLoading();

        void dismissLoading();

        void onQueryWithdrawDetailSuccess(CryptoWithdrawDetailInfo detailInfo);

        void onQueryWithdrawDetailFail(HundunError error);
    }

    public void queryOrderDetail(String orderNo) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            ApiResult<CryptoWithdrawDetailInfo> result = CryptoApi.inst.coinsGetWithdrawOrder(orderNo);
            UIExecutor.submit(() -> {
                result.onError(error -> {
                    view.onQueryWithdrawDetailFail(error);
                });
                result.onSuccess(network -> {
                    view.onQueryWithdrawDetailSuccess(network);
                });
                // Runs after both callbacks, so loading ends on either outcome.
                view.dismissLoading();
            });
        });
    }

}
