/*
 * Loads and saves the reasons a user gives for deleting the account: queryReason and saveReason
 * each wrap a backend account-delete API call in startLoading and finishLoading. On the UI thread
 * they then hand the response to a success callback or the HundunError to showError. A null view
 * is tolerated; the call still runs but nothing is reported.
 */
package com.evdatro.android.profile.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.delete.QueryReasonRsp;
import com.evdatro.android.hundun.dto.delete.Reason;
import com.evdatro.android.hundun.dto.delete.SaveReasonRequest;
import com.evdatro.android.hundun.dto.delete.SaveReasonRsp;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

import java.util.List;

public class LogoutReasonViewPresent {

    private final View view;

    public LogoutReasonViewPresent(View view) {
        this.view = view;
    }

    public void queryReason() {
        if (view != null) {
            view.startLoading();
        }
        BackendExecutor.submit(() -> {
            ApiResult<QueryReasonRsp> result = HundunSDK.accountDeleteApi.queryReason();
            UIExecutor.submit(() -> {
                if (view != null) {
                    view.finishLoading();
                    result.rightValue().foreach(view::queryReasonSuccess);
                    result.leftValue().foreach(view::showError);
                }
            });
        });
    }

    /**
     * Sends the request exactly as the caller built it; on success the server's SaveReasonRsp goes
     * to saveReasonSuccess.
     */
    public void saveReason(SaveReasonRequest request) {
        if (view != null) {
            view.startLoading();
        }
        BackendExecutor.submit(() -> {
            ApiResult<SaveReasonRsp> result = HundunSDK.accountDeleteApi.saveReason(request);
            UIExecutor.submit(() -> {
                if (view != null) {
                    view.finishLoading();
                    result.rightValue().foreach(view::saveReasonSuccess);
                    result.leftValue().foreach(view::showError);
                }
            });
        });
    }


    /**
     * Both operations report failures through the single showError, and the loading callbacks wrap
     * each of them.
     */
    public interface View {

        List<Reason> getSelectReasons();

        void queryReasonSuccess(QueryReasonRsp queryReasonRsp);

        void saveReasonSuccess(SaveReasonRsp saveReasonRsp);

        void showError(HundunError error);

        void startLoading();

        void finishLoading();
    }
}
