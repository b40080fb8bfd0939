/*
 * Loads gift detail from ApplicationService on BackendExecutor and delivers it to a View through
 * UIExecutor. Two overloads share that path. The flagged one can wrap the request in startLoading
 * and finishLoading. The plain one never calls the loading hooks and passes false as the second
 * argument of the success callback.
 */
package com.evdatro.android.cashgift.presenter;

import com.evdatro.android.cashgift.domain.service.ApplicationService;
import com.evdatro.android.cashgift.domain.value.RedPkgDetailBean;
import com.evdatro.android.cashgift.domain.value.RedPkgDetailRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Result;

public class RedPkgDetailPresent {
    private final ApplicationService module;
    private final View view;

    public RedPkgDetailPresent(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }


    public interface View {
        void onRequestRedPkgDetailSuccess(RedPkgDetailBean secondPageBean, boolean isSuccess);

        void onRequestRedPkgDetailFailure(ModelError e);

        void startLoading();

        void finishLoading();
    }

    /**
     * When the flag is true, startLoading runs on the caller's thread before the task is queued,
     * and finishLoading is submitted after the result callback on both success and failure. The
     * same flag is forwarded as the isSuccess argument.
     */
    public void requestRedPkgDetail(RedPkgDetailRequest request, boolean isFinishLoading) {
        if(isFinishLoading) {
            view.startLoading();
        }
        BackendExecutor.submit(()->{
            Result<ModelError, RedPkgDetailBean> redPkgDetailBeanResult = module.requestRedPkgDetail(request);

            redPkgDetailBeanResult.rightValue()
                    .foreach(bean->UIExecutor.submit(()->view.onRequestRedPkgDetailSuccess(bean,isFinishLoading)));

            redPkgDetailBeanResult.leftValue().foreach(e->UIExecutor.submit(()->view.onRequestRedPkgDetailFailure(e)));
            if(isFinishLoading) {
                UIExecutor.submit(()->view.finishLoading());
            }
        });
    }

    /**
     * Same request without the loading hooks; the success callback receives false as its second
     * argument.
     */
    public void requestRedPkgDetail(RedPkgDetailRequest request) {
        BackendExecutor.submit(()->{
            Result<ModelError, RedPkgDetailBean> redPkgDetailBeanResult = module.requestRedPkgDetail(request);
            redPkgDetailBeanResult.rightValue().foreach(bean->
                    UIExecutor.submit(()->view.onRequestRedPkgDetailSuccess(bean,false)));
            redPkgDetailBeanResult.leftValue().foreach(e->
                UIExecutor.submit(()->view.onRequestRedPkgDetailFailure(e)));
        });

    }

}
