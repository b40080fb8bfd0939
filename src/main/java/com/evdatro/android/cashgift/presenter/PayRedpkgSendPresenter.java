/*
 * Runs three gift-sending calls on ApplicationService off the calling thread and reports each
 * outcome back to a View through UIExecutor. Each public method submits a task to BackendExecutor
 * and calls the service synchronously inside it. It then posts the success callback for a right
 * value or the failure callback for a left ModelError. The module and the view are fixed at
 * construction and shared by all three methods, and none of the methods returns a result to its
 * caller.
 */
package com.evdatro.android.cashgift.presenter;

import com.evdatro.android.cashgift.domain.service.ApplicationService;
import com.evdatro.android.cashgift.domain.value.CoverPoly;
import com.evdatro.android.cashgift.domain.value.RedPkgCoverReq;
import com.evdatro.android.cashgift.domain.value.RedPkgInitBean;
import com.evdatro.android.cashgift.domain.value.RedpgkSendBean;
import com.evdatro.android.cashgift.domain.value.RedpgkSendRequest;
import com.evdatro.android.cashgift.domain.value.WhiteListRequest;
import com.evdatro.android.env.Env;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Result;

import java.util.Map;

public class PayRedpkgSendPresenter {
    private final ApplicationService module;
    private final View view;
    public PayRedpkgSendPresenter(ApplicationService module, PayRedpkgSendPresenter.View view) {
        this.module = module;
        this.view = view;
    }
    /**
     * The presenter invokes every callback here through UIExecutor.submit; each of the three
     * operations has its own success and failure pair.
     */
    public interface View {
        void redPkgSendBack(RedpgkSendBean redpkgSendBean);

        void redPkgSendFailure(ModelError e);

        void onCheckUserInWhiteListSuccess( RedPkgInitBean response) ;

        void redPkgCoverQuerySuccess( Map<String, CoverPoly> coverMap);

        void onCheckUserInWhiteListFailure( ModelError error);

        void redPkgCoverQueryFail( ModelError error);
    }
    /**
     * On success the returned RedpgkSendBean goes to redPkgSendBack; on failure the ModelError
     * goes to redPkgSendFailure.
     */
    public void redPkgSend(RedpgkSendRequest request) {
        BackendExecutor.submit(()->{
            Result<ModelError, RedpgkSendBean> redpkgSendBeanResult = module.redPkgSend(request);
            redpkgSendBeanResult.rightValue().foreach(bean->UIExecutor.submit(()-> view.redPkgSendBack(bean)));
            redpkgSendBeanResult.leftValue().foreach(e->{
            String trancode = e.traceCode.getOrElse(() -> "0");
            UIExecutor.submit(()-> view.redPkgSendFailure(e));
            });
        });
    }
    /**
     * Builds the WhiteListRequest inside the background task. packageType is set only when Env
     * reports a current host app and otherwise keeps its default. The result goes to the
     * white-list callbacks.
     */
    public void redPkgInit() {
        BackendExecutor.submit(()->{
            WhiteListRequest request = new WhiteListRequest();
            Env.findCurrentHostApp().rightValue().foreach(e -> request.packageType = e.value);
            Result<ModelError, RedPkgInitBean> redPkgInitBeanResult = module.redPkgInit(request);

            redPkgInitBeanResult.rightValue().foreach(bean->UIExecutor.submit(()-> view. onCheckUserInWhiteListSuccess(bean)));

            redPkgInitBeanResult.leftValue().foreach(e->{
                UIExecutor.submit(()-> view.onCheckUserInWhiteListFailure(e));
            });
        });
    }
    /**
     * Looks up cover data for the given currency and passes the service's map to the View as
     * returned.
     */
    public void redPkgCoverQuery(String curraty) {
        BackendExecutor.submit(()->{
            RedPkgCoverReq redPkgCoverReq=new RedPkgCoverReq();
            redPkgCoverReq.currency=curraty;

            Result<ModelError, Map<String,CoverPoly>> mapResult = module.redPkgCoverQuery(redPkgCoverReq);

            mapResult.rightValue().foreach(bean-> UIExecutor.submit(()->  view.redPkgCoverQuerySuccess(bean)));

            mapResult.leftValue().foreach(e->{
                UIExecutor.submit(()-> view.redPkgCoverQueryFail(e));
            });
        });

    }
}
