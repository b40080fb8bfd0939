/*
 * Drives the pay-code management screen: reading and updating the pay-code toggle, and loading and
 * reordering the deduction channel list. Each method posts onShowLoading, runs its CpcApi call
 * inside BackendExecutor, then posts the result to the View. The left value of ApiResult carries a
 * HundunError for the fail callback, and the right value carries the success payload. Every
 * outcome path calls onDismissLoading after its result callback.
 */
package com.evdatro.android.paycode.presenter;

import android.text.TextUtils;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.api.CpcApi;
import com.evdatro.android.hundun.cpc.ToggleReq;
import com.evdatro.android.hundun.cpc.ToggleResult;
import com.evdatro.android.hundun.cpc.ToggleState;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskPayChannelList;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.paycode.domain.service.ApplicationService;
import com.evdatro.android.paycode.domain.value.req.CommonRequest;

import java.util.Collections;
import java.util.Map;

public final class PayCodeManagerPresenter {
    private final View view;
    private final ApplicationService model;

    public PayCodeManagerPresenter(ApplicationService model, View view) {
        this.model = model;
        this.view = view;
    }

    /**
     * Success and failure each call their result callback before onDismissLoading, so the view
     * handles the result while the indicator is still up.
     */
    public void loadToggleState() {
        UIExecutor.submit(() -> view.onShowLoading());
        BackendExecutor.submit(() -> {
            Map<String, Object> param = Collections.emptyMap();
            CommonRequest request = new CommonRequest(param, "/payCodeManage/configQuery");

            ApiResult<ToggleState> Api = CpcApi.inst.loadPayCodeToggleState();

            UIExecutor.submit(() -> {
                Api.leftValue().foreach(error -> {
                    view.onLoadToggleStateFail(error);
                    view.onDismissLoading();
                });
                Api.rightValue().foreach(toggleState -> {
                    view.onLoadToggleStateSuccess(toggleState);
                    view.onDismissLoading();
                });
            });
        });
    }

    /**
     * Reports the ToggleResult returned by the update call rather than re-reading the toggle
     * state.
     */
    public void updateToggleState(ToggleReq state) {
        UIExecutor.submit(() -> view.onShowLoading());
        BackendExecutor.submit(() -> {
            ApiResult<ToggleResult> api = CpcApi.inst.updatePayCodeToggleState(state);
            UIExecutor.submit(() -> {
                api.leftValue().foreach(error -> {
                    view.onUpdateToggleStateFail(error);
                    view.onDismissLoading();
                });
                api.rightValue().foreach(toggleResult -> {
                    view.onUpdateToggleStateSuccess(toggleResult);
                    view.onDismissLoading();
                });

            });

        });
    }


    public void loadPayChannelList() {
        UIExecutor.submit(() -> view.onShowLoading());
        BackendExecutor.submit(() -> {
            ApiResult<CashDeskPayChannelList> Api = CpcApi.inst.loadPayCodeDeductChannel();
            UIExecutor.submit(() -> {
                Api.leftValue().foreach(error -> {
                    view.onLoadPayChannelListFail(error);
                    view.onDismissLoading();
                });
                Api.rightValue().foreach(fabResult -> {
                    view.onLoadPayChannelListSuccess(fabResult);
                    view.onDismissLoading();
                });

            });

        });
    }

    /**
     * Reorders the deduction channels by an id string passed unchanged to the API. A null or empty
     * string returns before the loading indicator is shown, so no callback fires. On success, the
     * list is not taken from the sort response. Instead, a second loadPayCodeDeductChannel call
     * runs on the same backend task, and its list is what onSortPayChannelListSuccess receives.
     */
    public void sortPayChannelList(String idString) {
        if (TextUtils.isEmpty(idString)) return;
        UIExecutor.submit(() -> view.onShowLoading());
        BackendExecutor.submit(() -> {
            ApiResult<CashDeskPayChannelList> sortResult = CpcApi.inst.sortPayCodeDeductChannel(idString);
            // Sort failure is posted to the UI straight from the backend task; the reload below
            // runs only inside the right-value branch.
            sortResult.leftValue().foreach(x ->
                    UIExecutor.submit(() -> {
                        view.onSortPayChannelListFail(x);
                        view.onDismissLoading();
                    })
            );

            sortResult.rightValue().foreach(x -> {
                ApiResult<CashDeskPayChannelList> reloadResult = CpcApi.inst.loadPayCodeDeductChannel();
                UIExecutor.submit(() -> {
                    // A failed reload is reported through the sort failure callback, since the
                    // view has one callback pair for the whole reorder.
                    reloadResult.leftValue().foreach(error -> {
                        view.onSortPayChannelListFail(error);
                        view.onDismissLoading();
                    });
                    reloadResult.rightValue().foreach(channelList -> {
                        view.onSortPayChannelListSuccess(channelList);
                        // refreshCpcPaymentMethods runs only on this path, after the reloaded list
                        // has reached the view; the plain load method does not call it.
                        CpcApi.inst.refreshCpcPaymentMethods();
                        view.onDismissLoading();
                    });
                });
            });
        });
    }

    /**
     * Implemented by the screen; every call arrives through UIExecutor, and each fail callback
     * receives the left-side HundunError.
     */
    public interface View {
        void onShowLoading();

        void onDismissLoading();

        void onLoadToggleStateSuccess(ToggleState toggleState);

        void onLoadToggleStateFail(HundunError error);

        void onUpdateToggleStateSuccess(ToggleResult toggleResult);

        void onUpdateToggleStateFail(HundunError error);

        void onLoadPayChannelListSuccess(CashDeskPayChannelList fabResult);

        void onLoadPayChannelListFail(HundunError error);

        void onSortPayChannelListSuccess(CashDeskPayChannelList cashDeskPayChannelList);

        void onSortPayChannelListFail(HundunError error);
    }

}
