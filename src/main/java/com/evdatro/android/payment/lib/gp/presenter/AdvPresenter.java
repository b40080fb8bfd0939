/*
 * Drives the advertisement query. Loading starts on the calling thread, then the daily check and
 * the fetch run on BackendExecutor. The dialog, the error and finishLoading are each posted back
 * through UIExecutor.
 */
package com.evdatro.android.payment.lib.gp.presenter;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.payment.lib.gp.domain.repo.rsp.AdvItem;
import com.evdatro.android.payment.lib.gp.domain.service.ApplicationService;
import com.evdatro.android.unbreakable.Result;

import java.util.List;

public class AdvPresenter {
    public interface View {
        public void showModelError(String string, String desc);

        public void startLoading();

        public void finishLoading();

        public void showAdvDialog(List<AdvItem> memberEvent);
    }

    private final ApplicationService module;
    private final View view;

    public AdvPresenter(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }

    public void queryAdvDialog() {
        view.startLoading();
        BackendExecutor.submit(() -> {
            // inOneDay also records today's timestamp when it returns false. A fetch that then
            // fails still uses up the day, and no retry happens until the next day.
            if (!module.inOneDay()) {
                Result<ModelError, List<AdvItem>> showAdv = module.showAdv();
                // The item list reaches showAdvDialog, and AdvWork then changes that list in
                // place.
                showAdv.rightValue().foreach(
                        advItems -> UIExecutor.submit(() -> view.showAdvDialog(advItems))
                );
                showAdv.leftValue().foreach(
                        e -> UIExecutor.submit(() -> view.showModelError(e.code, e.message))
                );
            }
            // Posted on every path, including after the daily check skips the fetch, and queued
            // after any dialog or error post.
            UIExecutor.submit(() -> view.finishLoading());
        });
    }


}
