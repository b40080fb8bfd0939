/*
 * Loads, checks and reorders the user's deduction payment channels. Every method posts
 * onShowLoading to the UI executor, makes its blocking API call on the backend executor, then
 * posts the outcome and onDismissLoading back to the UI executor. Each operation has its own View
 * interface that extends BaseView, so a caller implements only the callbacks it needs. The
 * presenter keeps no state; the view is passed in on each call.
 */
package com.evdatro.android.cashdesk.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.api.CashDeskApi;
import com.evdatro.android.hundun.api.UniversalApi;
import com.evdatro.android.hundun.dto.CommonRequest;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskDefaultChannelConfig;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskPayChannelList;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

import java.util.Collections;

public final class CashDeskPayChannelPresenter {

    public void loadPayChannelList(OnLoadPayChannelView v) {
        UIExecutor.submit(v::onShowLoading);
        BackendExecutor.submit(() -> {
            // The channel list is fetched through the generic request endpoint: the parameter map
            // and path are serialized with Gson, and the raw JSON reply is parsed into
            // CashDeskPayChannelList inside the UI task.
            CommonRequest param = new CommonRequest(Collections.singletonMap("preferenceType", "DEFAULT_AUTO_DEBIT_PAY"), "/cashdesk/reloadDeductChannel");
            HundunResult<HundunError, String> hundunResult = UniversalApi.inst.CommonRequest(new Gson().toJson(param));
            UIExecutor.submit(() -> {
                hundunResult.leftValue().foreach(e -> {
                    v.onLoadPayChannelListFail(e);
                    v.onDismissLoading();
                });
                hundunResult.rightValue().foreach(fabResult -> {
                    CashDeskPayChannelList result = new Gson().fromJson(fabResult, CashDeskPayChannelList.class);
                    v.onLoadPayChannelListSuccess(result);
                    v.onDismissLoading();
                });
            });
        });
    }

    public void queryIfSetDefaultMethod(QueryConfigView v) {
        UIExecutor.submit(v::onShowLoading);
        BackendExecutor.submit(() -> {
            ApiResult<CashDeskDefaultChannelConfig> result = CashDeskApi.inst.queryIfSetDefaultDeductChannel();
            result.leftValue().foreach(e -> UIExecutor.submit(() -> {
                v.onQueryConfigError(e);
                v.onDismissLoading();
            }));
            result.rightValue().foreach(config -> UIExecutor.submit(() -> {
                v.onDismissLoading();
                // The flag passed is true when preferenceValue is null or empty, so true means the
                // config carries no preference value.
                v.onQueryConfigSuccess(TextUtils.isEmpty(config.preferenceValue));
            }));
        });

    }

    public void sortPayChannelList(String idString,OnSortPayChannelView v) {
        // A null or empty id string returns at once, without showing loading or calling any
        // callback.
        if(TextUtils.isEmpty(idString)){
            return;
        }
        UIExecutor.submit(v::onShowLoading);
        BackendExecutor.submit(() -> {
            ApiResult<CashDeskPayChannelList> deductChannelResult = CashDeskApi.inst.sortGlobalDeductChannel(idString);
            deductChannelResult.leftValue().foreach(e -> UIExecutor.submit(() -> {
                v.onSortPayChannelListFail(e);
                v.onDismissLoading();
            }));
            // After a successful sort, the view is given the list from a fresh
            // loadGlobalDeductChannel call, still made on the backend thread, and not the sort
            // response r.
            deductChannelResult.rightValue().foreach(r -> {
                ApiResult<CashDeskPayChannelList> reloadResult = CashDeskApi.inst.loadGlobalDeductChannel();
                UIExecutor.submit(() -> {
                    // Reload errors go to the same onSortPayChannelListFail as sort errors, so the
                    // view cannot tell which step failed.
                    reloadResult.leftValue().foreach(e -> {
                        v.onSortPayChannelListFail(e);
                        v.onDismissLoading();
                    });
                    reloadResult.rightValue().foreach(channelList -> {
                        v.onSortPayChannelListSuccess(channelList);
                        v.onDismissLoading();
                    });

                });
            });
        });
    }

    public interface BaseView {
        void onShowLoading();

        void onDismissLoading();
    }

    public interface OnLoadPayChannelView extends BaseView {

        void onLoadPayChannelListSuccess(CashDeskPayChannelList result);

        void onLoadPayChannelListFail(HundunError e);

    }

    public interface QueryConfigView extends BaseView {

        void onQueryConfigSuccess(boolean isExist);

        void onQueryConfigError(HundunError e);

    }

    public interface OnSortPayChannelView extends BaseView {

        void onSortPayChannelListSuccess(CashDeskPayChannelList result);

        void onSortPayChannelListFail(HundunError e);

    }
}
