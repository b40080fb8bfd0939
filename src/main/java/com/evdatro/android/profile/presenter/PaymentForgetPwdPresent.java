/*
 * Starts the forgotten payment password flow. It calls ApplicationService.pwdForgetInit through
 * BackendExecutor and passes the PwdForgetBean or ModelError to the View in a UIExecutor task.
 * Nothing here shows or hides loading, so any progress display is left to the view.
 */
package com.evdatro.android.profile.presenter;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.profile.domain.service.ApplicationService;
import com.evdatro.android.profile.domain.value.kyc.PwdForgetBean;
import com.evdatro.android.unbreakable.Result;

public class PaymentForgetPwdPresent {

    private final View view;
    private final ApplicationService model;

    public interface View {


        void onPwdForgetSuccess(PwdForgetBean showType);

        void onPwdForgetFail(ModelError error);

    }

    public PaymentForgetPwdPresent(ApplicationService model, View view) {
        this.view = view;
        this.model = model;
    }

    /**
     * Takes no input, and every view call is null-guarded, so with a null view the model call
     * still runs but its result is dropped.
     */
    public void pwdForgetInit() {
        BackendExecutor.submit(() -> {
            Result<ModelError, PwdForgetBean> result = this.model.pwdForgetInit();
            UIExecutor.submit(() -> {
                result.rightValue().foreach(pwdForgetBean -> {
                    if (view != null) {
                        view.onPwdForgetSuccess(pwdForgetBean);
                    }
                });
                result.leftValue().foreach(e -> {
                    if (view != null) {
                        view.onPwdForgetFail(e);
                    }
                });
            });
        });
    }




}
