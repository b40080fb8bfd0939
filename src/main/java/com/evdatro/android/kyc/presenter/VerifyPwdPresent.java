/*
 * Runs three password-related requests on the backend executor and reports each outcome to a View
 * on the UI thread. Each public method shows the processing dialog on the calling thread and
 * submits the ApplicationService call to BackendExecutor. It then posts to UIExecutor a task that
 * dismisses the dialog and calls the matching success or fail callback. Failures reach the View as
 * a NetException built from the ModelError.
 */
package com.evdatro.android.kyc.presenter;

import com.evdatro.android.kyc.domain.entity.req.PwdVerifyReq;
import com.evdatro.android.kyc.domain.entity.resp.PwdForgetResp;
import com.evdatro.android.kyc.domain.entity.resp.PwdVerifyResp;
import com.evdatro.android.kyc.domain.service.ApplicationService;
import com.evdatro.android.kyc.domain.value.SaltResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Result;
import com.ralrara.android.core.http.NetException;

public final class VerifyPwdPresent {

    public static final String TAG = "LIB_KYC_" + VerifyPwdPresent.class.getSimpleName();
    private ApplicationService model;
    private VerifyPwdPresent.View view;

    public VerifyPwdPresent(ApplicationService model, View view) {
        this.model = model;
        this.view = view;
    }

    /**
     * showProcessingDialog runs on the calling thread before the background task is queued; only
     * the posted UI tasks dismiss it.
     */
    public void pwdVerify(PwdVerifyReq req){
        view.showProcessingDialog();
        BackendExecutor.submit(()->{
            Result<ModelError, PwdVerifyResp> result = model.pwdVerify(req);
            // Runs when the result holds a response. The View is touched only inside UIExecutor
            // tasks, never from the backend thread.
            result.rightValue().foreach(resp->{
                UIExecutor.submit(()->{
                    view.dismissProcessingDialog();
                    view.onPwdVerifySuccess(resp);
                });
            });
            result.leftValue().foreach(e->{
                // A missing trace code becomes an empty string before it is handed to
                // NetException.
                String traceCode = e.traceCode.getOrElse(()->"");
                UIExecutor.submit(()->{
                    view.dismissProcessingDialog();
                    // The error code is parsed as an integer, falling back to 0 when parsing
                    // throws. A code of "4012" gives 4012, while "E01" or null gives 0.
                    view.onPwdVerifyFail(new NetException(Result.trying(()->Integer.parseInt(e.code)).getOrElse(()->0), e.message, traceCode));
                });
            });
        });
    }

    /**
     * Same flow as pwdVerify, but with no request argument and the forget-password callbacks.
     */
    public void forgetPwdInit(){
        view.showProcessingDialog();
        BackendExecutor.submit(()->{
            Result<ModelError, PwdForgetResp> result = model.forgetPwdInit();
            result.rightValue().foreach(resp->{
                UIExecutor.submit(()->{
                    view.dismissProcessingDialog();
                    view.onForgetPwdInitSuccess(resp);
                });
            });
            result.leftValue().foreach(e->{
                String traceCode = e.traceCode.getOrElse(()->"");
                UIExecutor.submit(()->{
                    view.dismissProcessingDialog();
                    view.onForgetPwdInitFail(new NetException(Result.trying(()->Integer.parseInt(e.code)).getOrElse(()->0), e.message, traceCode));
                });
            });
        });
    }

    /**
     * Same flow again for the salt; the SaltResp reaches the View only through onGetSaltSuccess.
     */
    public void getSalt(){
        view.showProcessingDialog();
        BackendExecutor.submit(()->{
            Result<ModelError, SaltResp> result = model.getSalt();
            result.rightValue().foreach(resp->{
                UIExecutor.submit(()->{
                    view.dismissProcessingDialog();
                    view.onGetSaltSuccess(resp);
                });
            });
            result.leftValue().foreach(e->{
                String traceCode = e.traceCode.getOrElse(()->"");
                UIExecutor.submit(()->{
                    view.dismissProcessingDialog();
                    view.onGetSaltFail(new NetException(Result.trying(()->Integer.parseInt(e.code)).getOrElse(()->0), e.message, traceCode));
                });
            });
        });
    }

    /**
     * Every method is called inside a UIExecutor task except showProcessingDialog, which runs on
     * whichever thread called the presenter method.
     */
    public interface View {
        void showProcessingDialog();
        void dismissProcessingDialog();
        void onPwdVerifySuccess(PwdVerifyResp res);
        void onPwdVerifyFail(NetException e);
        void onForgetPwdInitSuccess(PwdForgetResp res);
        void onForgetPwdInitFail(NetException e);
        void onGetSaltSuccess(SaltResp res);
        void onGetSaltFail(NetException e);
    }
}
