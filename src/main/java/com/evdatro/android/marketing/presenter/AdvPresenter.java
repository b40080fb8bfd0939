/*
 * Drives the ad dialog. On a background executor it checks the daily gate, and only when the ad
 * has not been shown today does it fetch the list. It then posts either the dialog or the error to
 * the view on the UI executor.
 */
package com.evdatro.android.marketing.presenter;

import com.evdatro.android.marketing.domain.repo.resp.AdvItem;
import com.evdatro.android.marketing.domain.service.ApplicationService;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Result;

import java.util.List;

public class AdvPresenter {
    private final View view;
    private final ApplicationService module;

    public AdvPresenter(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }

    public void queryAdvDialog(String type) {
        // Runs on the caller's thread; finishLoading is posted in every branch, including when the
        // gate skips the fetch.
        view.startLoading();
        BackendExecutor.submit(() -> {
            if (!module.inOneDay(type)) {
                Result<ModelError, List<AdvItem>> showAdv = module.showAdv(type);
                // An empty list still reaches showAdvDialog, because the repository returns an
                // empty list rather than an error.
                showAdv.rightValue().foreach(advItem -> UIExecutor.submit(() -> view.showAdvDialog(advItem)));
                showAdv.leftValue().foreach(modelError ->
                        UIExecutor.submit(() -> view.showModelError(modelError.code, modelError.message)));
            }
            UIExecutor.submit(() -> view.finishLoading());
        });
    }


    public interface View {
        void showAdvDialog(List<AdvItem> advItems);

        void showModelError(String errorCode, String message);

        void startLoading();

        void finishLoading();
    }
}
