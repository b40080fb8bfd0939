/*
 * Fetches received and sent gift-history pages from ApplicationService in the background and hands
 * each page or error to a View through UIExecutor. Both methods follow the same shape. Their
 * isFinishLoading flag decides whether startLoading and finishLoading wrap the request, and it is
 * also passed unchanged to the success callback.
 */
package com.evdatro.android.cashgift.presenter;

import com.evdatro.android.cashgift.domain.service.ApplicationService;
import com.evdatro.android.cashgift.domain.value.RedPkgHistoryRequest;
import com.evdatro.android.cashgift.domain.value.RedPkgReceiveHistoryBean;
import com.evdatro.android.cashgift.domain.value.RedPkgSendHistoryBean;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Result;

public class RedPkgHistoryPresent {
    private final ApplicationService module;
    private final View view;

    public RedPkgHistoryPresent(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }

    public interface View {
        void redPkgReceiveListSuccess( RedPkgReceiveHistoryBean receiveHistoryPageBean,boolean isFinishLoading);

        void redPkgReceiveListFailure( ModelError e);

        void redPkgSendListSuccess( RedPkgSendHistoryBean redPkgSendHistoryBean,boolean isFinishLoading);

        void redPkgSendListFailure( ModelError e);
        void startLoading();

        void finishLoading();
    }

    /**
     * With the flag set, startLoading is called at once on the caller's thread, and finishLoading
     * is queued after either callback, so a failed load still ends the loading state. For example,
     * with isFinishLoading false only redPkgReceiveListSuccess or redPkgReceiveListFailure is
     * posted.
     */
    public void redPkgReceiveList(RedPkgHistoryRequest request,boolean isFinishLoading) {
        if(isFinishLoading) {
            view.startLoading();
        }
        BackendExecutor.submit(()->{
            Result<ModelError, RedPkgReceiveHistoryBean> redPkgReceiveHistoryPageBeanResult = module.redPkgReceiveList(request);
            redPkgReceiveHistoryPageBeanResult.rightValue().foreach(bean->UIExecutor.submit(()-> view.redPkgReceiveListSuccess(bean,isFinishLoading)));
            redPkgReceiveHistoryPageBeanResult.leftValue().foreach(e->
                UIExecutor.submit(()-> view.redPkgReceiveListFailure(e))
            );
            if(isFinishLoading) {
                UIExecutor.submit(()-> view.finishLoading());
            }
        });

    }

    /**
     * Same flow as redPkgReceiveList, but it calls the service's redPkgSendList and reports to the
     * send-list callbacks.
     */
    public void redPkgSendList(RedPkgHistoryRequest request,boolean isFinishLoading) {
        if(isFinishLoading) {
            view.startLoading();
        }
        BackendExecutor.submit(()->{
            Result<ModelError, RedPkgSendHistoryBean> redPkgSendHistoryBeanResult = module.redPkgSendList(request);
            redPkgSendHistoryBeanResult.rightValue().foreach(bean->UIExecutor.submit(()-> view.redPkgSendListSuccess(bean,isFinishLoading)));
            redPkgSendHistoryBeanResult.leftValue().foreach(e->
                UIExecutor.submit(()-> view.redPkgSendListFailure(e))
            );
            if(isFinishLoading) {
                UIExecutor.submit(()-> view.finishLoading());
            }
        });
    }
}
