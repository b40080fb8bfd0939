/*
 * Starts a mobile-number change for a given Token and reports the MobileChangeInitRsp or
 * ModelError to a View, wrapped in startLoading and finishLoading. The Result is inspected inside
 * the BackendExecutor task, and each outcome posts its own UIExecutor task.
 */
package com.evdatro.android.profile.presenter;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.profile.domain.repo.impl.dto.MobileChangeInitRsp;
import com.evdatro.android.profile.domain.service.ApplicationService;
import com.evdatro.android.profile.domain.value.Token;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public class MobileInitPresenter {

    private final View view;
    private final ApplicationService model;

    public interface View {

        void onMobileChangeInitSuccess(MobileChangeInitRsp rsp);

        void onMobileChangeInitFail(ModelError error);

        void startLoading();

        void finishLoading();
    }

    /**
     * The view comes before the model, and both are required non-null, so mobileChangeInit calls
     * the view without guards.
     */
    public MobileInitPresenter(View view ,ApplicationService model ) {
        this.view = Objects.requireNonNull(view, "MobilePresenter#view can not be null!");
        this.model = Objects.requireNonNull(model, "MobilePresenter#model can not be null!");
    }

    public void mobileChangeInit(final Token token){
        view.startLoading();
        BackendExecutor.submit(() -> {
            Result<ModelError, MobileChangeInitRsp> result = this.model.mobileChangeInit(token);
            // The outcome callback comes before finishLoading in both branches, so the view still
            // shows loading while it handles the response.
            result.rightValue().foreach(rsp -> UIExecutor.submit(() -> {
                view.onMobileChangeInitSuccess(rsp);
                view.finishLoading();
            }));
            result.leftValue().foreach(e -> UIExecutor.submit(() -> {
                view.onMobileChangeInitFail(e);
                view.finishLoading();
            }));
        });
    }


}
