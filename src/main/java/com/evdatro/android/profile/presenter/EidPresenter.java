/*
 * Runs a verification of an identity number, name and password through
 * ApplicationService.verifyEid and reports the outcome to a View. verify calls startVerify and
 * hands the model call to BackendExecutor. It then posts a UIExecutor task that forwards the
 * success bean and/or the ModelError and ends with finishVerify, so the view always sees start,
 * then any outcome, then finish.
 */
package com.evdatro.android.profile.presenter;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.profile.domain.service.ApplicationService;
import com.evdatro.android.profile.domain.value.resetpwd.PwdVerifyBean;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public class EidPresenter {

    /**
     * Receives every callback with no null check, so it must be non-null whenever verify runs.
     */
    private final EidPresenter.View view;
    private final ApplicationService model;

    public interface View {

        void verifyPass(PwdVerifyBean pwdVerifyBean);

        void showVerifyError(ModelError error);

        void startVerify();

        void finishVerify();

    }

    public EidPresenter(ApplicationService model, View view) {
        this.view = view;
        this.model = model;
    }

    public void verify(final String idNo , final String name , final String password,  String verifyType) {

        // Only password and verifyType are checked, on the calling thread, so a null for either
        // throws NullPointerException before startVerify and before any background work starts.
        Objects.requireNonNull(password);
        Objects.requireNonNull(verifyType);

        view.startVerify();
        BackendExecutor.submit(() -> {
            Result<ModelError, PwdVerifyBean> result = this.model.verifyEid(idNo, name, password, verifyType);
            UIExecutor.submit(() -> {
                result.rightValue().foreach(pwdVerifyBean -> this.view.verifyPass(pwdVerifyBean));
                result.leftValue().foreach(e -> this.view.showVerifyError(e));

                // Runs after both outcome branches, so finishVerify follows whichever of
                // verifyPass or showVerifyError fired.
                view.finishVerify();
            });
        });
    }
}
