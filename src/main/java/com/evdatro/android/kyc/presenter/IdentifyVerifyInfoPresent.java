/*
 * Fetches the person's verified identity information for a Token. The processing dialog is shown,
 * and kycApi.queryVerifyInfo runs through BackendExecutor with the token's raw value. The outcome
 * is then posted through UIExecutor, which dismisses the dialog and calls the matching view
 * callback.
 */
package com.evdatro.android.kyc.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.kyc.QueryVerifyInfoResp;
import com.evdatro.android.kyc.domain.value.Token;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

public final class IdentifyVerifyInfoPresent {


    public interface View {
        /**
         * 显示loding框
         */
        void showProcessingDialog();

        /**
         * 隐藏loding框
         */
        void dismissProcessingDialog();

        /**
         * 请求本人身份信息成功
         */
        void onQueryIdentifyVerifyInfoSuccess(QueryVerifyInfoResp resp);

        /**
         * 请求本人身份信息失败
         */
        void onQueryIdentifyVerifyInfoFail(HundunError error);
    }

    private View view;


    public IdentifyVerifyInfoPresent(View view) {
        this.view = view;
    }

    public void queryVerifyInfo(Token token) {
        view.showProcessingDialog();
        BackendExecutor.submit(() -> {
            // token.value is read inside the task, so a null Token fails there rather than at the
            // call site, after the dialog is already shown.
            ApiResult<QueryVerifyInfoResp> result = HundunSDK.kycApi.queryVerifyInfo(token.value);

            // Success and failure each post a separate UI task, and no null check on view happens
            // here, unlike several sibling presenters.
            result.rightValue().foreach(queryVerifyInfoResp ->
                    UIExecutor.submit(() -> {
                        view.dismissProcessingDialog();
                        view.onQueryIdentifyVerifyInfoSuccess(queryVerifyInfoResp);
                    }));

            result.leftValue().foreach(error ->
                    UIExecutor.submit(() -> {
                        view.dismissProcessingDialog();
                        view.onQueryIdentifyVerifyInfoFail(error);
                    }));

        });
    }
}
