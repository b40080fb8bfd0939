/*
 * Loads share details for a trade order. It shows loading and calls the cash desk API on the
 * backend executor. Then, in a single UI task, it dismisses loading and reports either the failure
 * or a ShareDetail to the view passed with the call.
 */
package com.evdatro.android.cashdesk.presenter;

import com.google.gson.Gson;
import com.evdatro.android.cashdesk.domain.service.ApplicationService;
import com.evdatro.android.cashdesk.domain.value.share.ShareDetail;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.api.CashDeskApi;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskShareDetailArgs;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskShareDetailResult;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

public class SharePreviewPresenter {
    private final ApplicationService service;

    public SharePreviewPresenter(ApplicationService service) {
        this.service = service;
    }

    /**
     * Unlike the other presenters, the view is passed on each call rather than held. The Gson
     * conversion at the end runs on the UI thread because it sits inside the UI task.
     */
    public void queryShareDetail(String tradeNo, ShareView v) {
        UIExecutor.submit(v::showLoading);
        BackendExecutor.submit(() -> {
            final CashDeskShareDetailArgs param = new CashDeskShareDetailArgs();
            param.tradeOrderNo = tradeNo;
            final ApiResult<CashDeskShareDetailResult> result = CashDeskApi.inst.queryShareDetail(param);
            UIExecutor.submit(() -> {
                v.dismissLoading();
                result.onError(v::onQueryFail);
                result.onSuccess(e -> {
                    final ShareDetail shareDetail = new Gson().fromJson(new Gson().toJson(e), ShareDetail.class);
                    v.onQuerySuccess(shareDetail);
                });
            });
        });
    }

    public interface ShareView {
        void onQuerySuccess(ShareDetail result);

        void onQueryFail(HundunError bizError);

        void showLoading();

        void dismissLoading();
    }

}
