/*
 * Fetches a single notice tip in the background and hands either the tip or the error to the view
 * on UIExecutor. Unlike the message presenter, it shows no loading state.
 */
package com.evdatro.android.cms.presenter;

import com.evdatro.android.cms.domain.repo.impl.dto.NoticeTip;
import com.evdatro.android.cms.domain.service.ApplicationService;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Result;

public class NoticeTipPresenter {

    private ApplicationService applicationService = new ApplicationService();
    private View view;

    public NoticeTipPresenter(View view) {
        this.view = view;
    }

    public interface View {
        void onNoticeTip(NoticeTip rsp);
        void showBizError(ModelError modelError);
    }

    /**
     * Each call starts a new request, and repeated calls are not merged or cancelled.
     */
    public void queryNoticeTip() {
        BackendExecutor.submit(() -> {
            Result<ModelError, NoticeTip> response = applicationService.queryNoticeTip();
            response
                    .rightValue()
                    .foreach(data -> UIExecutor.submit(() -> view.onNoticeTip(data)));
            response
                    .leftValue()
                    .foreach(modelError -> UIExecutor.submit(() -> view.showBizError(modelError)));

        });
    }
}
