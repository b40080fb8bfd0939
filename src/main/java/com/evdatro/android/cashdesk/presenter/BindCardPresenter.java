/*
 * Runs two card-binding queries off the UI thread and reports the results to a View. Each public
 * method posts showLoading to the UI executor, calls ApplicationService on the backend executor,
 * and then posts dismissLoading followed by either the success callback or showBizError. Every
 * View call in this class is made through UIExecutor.
 */
package com.evdatro.android.cashdesk.presenter;

import com.evdatro.android.cashdesk.domain.repo.impl.request.bindcard.BindCardTermsReq;
import com.evdatro.android.cashdesk.domain.repo.impl.response.BindCardAdvance;
import com.evdatro.android.cashdesk.domain.repo.impl.response.BindCardContracts;
import com.evdatro.android.cashdesk.domain.repo.impl.response.message.MessageResponse;
import com.evdatro.android.cashdesk.domain.service.ApplicationService;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Result;

public class BindCardPresenter {
    private final BindCardPresenter.View view;
    private final ApplicationService model = new ApplicationService();

    public BindCardPresenter(BindCardPresenter.View view) {
        this.view = view;
    }

    /**
     * 查询注使用意事项和风险提示
     */
    public void queryNoticeMsg() {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            Result<ModelError, MessageResponse> bindCardAdvanceResult = model.queryNoticeMsg();
            // Loading is dismissed for both outcomes because this is posted before the Result is
            // inspected.
            UIExecutor.submit(view::dismissLoading);
            // rightValue holds the success MessageResponse and leftValue the ModelError; each
            // foreach runs only when its side is present.
            bindCardAdvanceResult.rightValue().foreach(v -> UIExecutor.submit(() -> view.onMessageGet(v)));
            bindCardAdvanceResult.leftValue().foreach(v -> UIExecutor.submit(() -> view.showBizError(v)));
        });
    }


    public void queryTerms() {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            // The terms query sends a freshly built BindCardTermsReq with no fields set here.
            Result<ModelError, BindCardContracts> bindCardAdvanceResult = model.queryTerms(new BindCardTermsReq());
            UIExecutor.submit(view::dismissLoading);
            bindCardAdvanceResult.rightValue().foreach(v -> UIExecutor.submit(() -> view.onQueryTerms(v)));
            bindCardAdvanceResult.leftValue().foreach(v -> UIExecutor.submit(() -> view.showBizError(v)));
        });
    }

    public interface View {
        void showLoading();

        void dismissLoading();

        void onQueryTerms(BindCardContracts contracts);

        void onBindCardAdvance(BindCardAdvance bindCardAdvance);

        void showBizError(ModelError error);

        void onMessageGet(MessageResponse v);
    }
}
