/*
 * Loads the user's verification status and KYC notice list off the UI thread and reports them to a
 * View. Each query posts startLoading to the UI executor, then runs a blocking repository call on
 * the backend executor using the current user credential. It then posts finishLoading and either
 * the response or a ModelError back to the UI executor. Each call builds its own chain, so several
 * queries may run at once.
 */
package com.evdatro.android.kyc.presenter;

import com.evdatro.android.hundun.dto.kyc.QueryMessageListResp;
import com.evdatro.android.kyc.domain.entity.resp.ProfileCenterResp;
import com.evdatro.android.kyc.domain.service.ApplicationService;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public class ProfileCenterPresenter {
    private View view;
    private ApplicationService model;

    public ProfileCenterPresenter(View view) {
        this.view = view;
        // One ApplicationService per presenter, built with the builder's defaults; both queries
        // read their repositories from it.
        this.model = ApplicationService.builder().build();
    }

    public void queryVerifyInfo() {
        UIExecutor.submit(() -> view.startLoading());
        BackendExecutor.submit(() -> {
            // blocking call
            Result<ModelError, ProfileCenterResp> result = Session.currentUserCredential().flatMap(credential -> model.profileCenterRepo().queryVerifyStatus(credential));
            // finishLoading is submitted before the result callback, so loading ends whichever way
            // the query went.
            UIExecutor.submit(() -> view.finishLoading());
            // The response side goes to the view's success callback and the error side to
            // showBizError, each posted to the UI executor instead of run on the backend thread.
            result.rightValue().foreach(verifyInfoResp -> UIExecutor.submit(() -> view.onVerifyInfoQueryed(verifyInfoResp)));
            result.leftValue().foreach(modelError -> UIExecutor.submit(() -> view.showBizError(modelError)));
        });

    }
    public void queryNotice() {
        UIExecutor.submit(() -> view.startLoading());
        // Same flow as queryVerifyInfo, but it asks the notice repository for messages of type
        // "KYC".
        BackendExecutor.submit(() -> {
            // blocking call
            Result<ModelError, QueryMessageListResp> result = Session.currentUserCredential().flatMap(credential -> model.kycNoticeRepo().queryMessageList(credential,"KYC"));
            UIExecutor.submit(() -> view.finishLoading());
            result.rightValue().foreach(kycNoticeResponse -> UIExecutor.submit(() -> view.onNoticePulled(kycNoticeResponse)));
            result.leftValue().foreach(modelError -> UIExecutor.submit(() -> view.showBizError(modelError)));
        });

    }
    /**
     * Callbacks the presenter invokes; each one is posted through UIExecutor.
     */
    public interface View {

        void startLoading();

        void finishLoading();

        void onVerifyInfoQueryed(ProfileCenterResp resp);
        void showBizError(ModelError me);

        void onNoticePulled(QueryMessageListResp me);
    }
}
