/*
 * Fetches one page of transfer messages on the background executor. It follows the same order as
 * the other presenters: it posts startLoading, calls the service, posts finishLoading, and then
 * posts either onMessageList or showBizError on the UI executor.
 */
package com.evdatro.android.transfer.presenter;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.transfer.domain.entity.mobile.MessageList;
import com.evdatro.android.transfer.domain.service.ApplicationService;
import com.evdatro.android.unbreakable.Result;

public class MobileTransferMessagePresenter {
    private View view;
    private ApplicationService applicationService = ApplicationService.builder().build();

    public MobileTransferMessagePresenter(View view) {
        this.view = view;
    }

    public interface View {
        void startLoading();

        void finishLoading();

        void onMessageList(MessageList messageList);

        void showBizError(ModelError modelError);
    }

    /**
     * pageNum is passed to the service unchanged; its base and valid range are set by the service.
     */
    public void queryMessageList(int pageNum) {
        UIExecutor.submit(view::startLoading);
        BackendExecutor.submit(() -> {
            Result<ModelError, MessageList> result = applicationService.queryMessageList(pageNum);
            // Posted before the outcome callback, so loading ends whether the page loads or fails.
            UIExecutor.submit(view::finishLoading);
            result.rightValue().foreach(messageList -> UIExecutor.submit(() -> view.onMessageList(messageList)));
            result.leftValue().foreach(modelError -> UIExecutor.submit(() -> view.showBizError(modelError)));
        });
    }
}
