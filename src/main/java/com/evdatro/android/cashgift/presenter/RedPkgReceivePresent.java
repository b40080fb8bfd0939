/*
 * Submits a gift receive request to ApplicationService on BackendExecutor and posts the outcome to
 * a View through UIExecutor.
 */
package com.evdatro.android.cashgift.presenter;

import com.evdatro.android.cashgift.domain.service.ApplicationService;
import com.evdatro.android.cashgift.domain.value.RedPkgReceiveBean;
import com.evdatro.android.cashgift.domain.value.RedPkgReceiveRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Result;

public class RedPkgReceivePresent {
    private final ApplicationService module;
    private final View view;

    public RedPkgReceivePresent(ApplicationService module, RedPkgReceivePresent.View view) {
        this.module = module;
        this.view = view;
    }

    public interface View {
        void onRedPkgReceiveSuccess(RedPkgReceiveBean redPkgReceiveBean);

        void onRedPkgReceiveFailure(ModelError e);
    }

    /**
     * Has no loading hooks. A right value goes to onRedPkgReceiveSuccess and a left ModelError
     * goes to onRedPkgReceiveFailure, each posted as its own UIExecutor task.
     */
    public void redPkgReceiveRequest(RedPkgReceiveRequest request) {
        BackendExecutor.submit(()->{
            Result<ModelError, RedPkgReceiveBean> redPkgReceiveBeanResult = module.redPkgReceiveRequest(request);
            redPkgReceiveBeanResult.rightValue().foreach(bean->UIExecutor.submit(()-> view.onRedPkgReceiveSuccess(bean)));
            redPkgReceiveBeanResult.leftValue().foreach(e->UIExecutor.submit(()-> view.onRedPkgReceiveFailure(e)));
        });
    }
}
