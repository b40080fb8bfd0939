/*
 * Fetches one page of messages for a view. startLoading is posted to UIExecutor, the request runs
 * on BackendExecutor, and finishLoading plus exactly one of the data or error callbacks are each
 * submitted back to UIExecutor as separate tasks.
 */
package com.evdatro.android.cms.presenter;

import com.evdatro.android.cms.domain.service.ApplicationService;
import com.evdatro.android.cms.domain.value.message.MessageResponse;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Result;

public class MessageCenterPresenter {

    /**
     * Each presenter builds its own ApplicationService instead of receiving one.
     */
    private ApplicationService applicationService = new ApplicationService();
    private View view;

    public MessageCenterPresenter(View view) {
        this.view = view;
    }

    public interface View {
        void onMessageList(MessageResponse rsp);

        void showBizError(ModelError modelError);
        void startLoading();
        void finishLoading();
    }

    /**
     * limit and offset go to the service unchanged, with no range checks here.
     */
    public void queryMessageList(int limit, int offset) {
        UIExecutor.submit(view::startLoading);
        BackendExecutor.submit(() -> {
            Result<ModelError, MessageResponse> response = applicationService.queryMessageList(limit, offset);
            // Submitted before the result callback, whichever way the request ends.
            UIExecutor.submit(view::finishLoading);
            response
                    .rightValue()
                    .foreach(data -> UIExecutor.submit(() -> view.onMessageList(data)));
            response
                    .leftValue()
                    .foreach(modelError -> UIExecutor.submit(() -> view.showBizError(modelError)));

        });
    }
}
