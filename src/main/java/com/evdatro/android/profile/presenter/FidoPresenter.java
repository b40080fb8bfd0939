/*
 * Drives the device verification settings: querying device ability, turning a verification method
 * on or off, submitting a registration response and checking the password. Each public method
 * calls startLoading on the caller's thread and runs the ApplicationService call inside
 * BackendExecutor. It then submits a UIExecutor task that calls finishLoading before forwarding
 * the success bean or the ModelError. Every view call is null-guarded, so with a null view the
 * module is still called but nothing is reported. The methods share only the view and module
 * fields and keep no per-request state.
 */
package com.evdatro.android.profile.presenter;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.profile.domain.service.ApplicationService;
import com.evdatro.android.profile.domain.value.fido.CloseDeviceVerifyBean;
import com.evdatro.android.profile.domain.value.fido.CloseDeviceVerifyRequest;
import com.evdatro.android.profile.domain.value.fido.DeviceAbilityBean;
import com.evdatro.android.profile.domain.value.fido.OpenDeviceVerifyBean;
import com.evdatro.android.profile.domain.value.fido.OpenDeviceVerifyRequest;
import com.evdatro.android.profile.domain.value.fido.OpenDeviceVerifyRespBean;
import com.evdatro.android.profile.domain.value.fido.OpenDeviceVerifyRespRequest;
import com.evdatro.android.profile.domain.value.fido.PwdCheckBean;
import com.evdatro.android.unbreakable.Result;

public class FidoPresenter {

    private View view;
    private ApplicationService module;

    /**
     * Each request method here pairs a Success and a Failed callback; several receive the
     * verifyMethod string the caller passed, so the view can tell which method a reply belongs to.
     */
    public interface View {
        void showFidoInfo();

        String getCommonString(int resId);

        String getCommonString(int resId , String arg);

        void processUAFOperation(String uafOperationStr, String token);

        void retryProcessUAFOperation();
        void startLoading();
        void finishLoading();

        void pwdForgetInitFailed(ModelError e);

        void getDeviceAbilitySuccess(DeviceAbilityBean bean);

        void getDeviceAbilityFailed(ModelError e);

        void hasFace(boolean isHas);

        void hasFinger(boolean isHas);

        void openFace(boolean isEnable);

        void openFinger(boolean isEnable);

        void openDeviceVerifySuccess(String verifyMethod,  OpenDeviceVerifyBean bean);

        void openDeviceVerifyFailed(String verifyMethod,  ModelError e);

        void closeDeviceVerifySuccess(CloseDeviceVerifyBean bean, String verifyMethod);

        void closeDeviceVerifyFailed(ModelError e);

        void openDeviceVerifyRespSuccess(String verifyMethod, OpenDeviceVerifyRespBean bean);

        void openDeviceVerifyRespFailed(String verifyMethod,  ModelError e);

        void pwdCheckSuccess(PwdCheckBean bean,int requestCode);

        void pwdCheckFailed(ModelError e);

        void closeSuccess(String verifyMethod);
    }



    public FidoPresenter(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }

    public void getDeviceAbility(){
        if (view != null) {
            view.startLoading();
        }
        BackendExecutor.submit(()->{
            Result<ModelError, DeviceAbilityBean> result = module.getDeviceAbility();
            // finishLoading comes before the outcome callback, so if the view starts another
            // request from a callback, its startLoading follows this finishLoading rather than
            // being cancelled by it.
            UIExecutor.submit(()->{
                if (view != null) {
                    view.finishLoading();
                }
                result.rightValue().foreach(bean -> {
                    if (view != null) {
                        view.getDeviceAbilitySuccess(bean);
                    }
                });
                result.leftValue().foreach(e -> {
                    if (view != null) {
                        view.getDeviceAbilityFailed(e);
                    }
                });
            });
        });
    }

    public void openDeviceVerify(final String password, final String verifyMethod){
        if (view != null) {
            view.startLoading();
        }
        BackendExecutor.submit(()->{
            // The request is built inside the background task from the final parameters; password
            // and verifyMethod are copied as given, with no null or empty check.
            OpenDeviceVerifyRequest request = new OpenDeviceVerifyRequest();
            request.password = password;
            request.verifyMethod = verifyMethod;
            Result<ModelError, OpenDeviceVerifyBean> result = module.openDeviceVerify(request);
            UIExecutor.submit(()->{
                if (view != null) {
                    view.finishLoading();
                }
                result.rightValue().foreach(bean -> {
                    if (view != null) {
                        // verifyMethod is taken from the call, not from the response bean, so both
                        // the success and the failure callbacks name the method that was
                        // requested.
                        view.openDeviceVerifySuccess(verifyMethod, bean);
                    }
                });
                result.leftValue().foreach(e -> {
                    if (view != null) {
                        view.openDeviceVerifyFailed(verifyMethod, e);
                    }
                });
            });
        });
    }

    public void closeDeviceVerify( final String verifyMethod){
        if (view != null) {
            view.startLoading();
        }
        BackendExecutor.submit(()->{
            CloseDeviceVerifyRequest request = new CloseDeviceVerifyRequest();
            // Only verifyMethod is sent; unlike openDeviceVerify, no password goes into the close
            // request.
            request.verifyMethod = verifyMethod;
            Result<ModelError, CloseDeviceVerifyBean> result = module.closeDeviceVerify(request);
            UIExecutor.submit(()->{
                if (view != null) {
                    view.finishLoading();
                }
                result.rightValue().foreach(bean -> {
                    if (view != null) {
                        view.closeDeviceVerifySuccess(bean, verifyMethod);
                    }
                });
                result.leftValue().foreach(e -> {
                    if (view != null) {
                        // The failure callback gets no verifyMethod, unlike the success path, so
                        // the view must remember which method it asked to close.
                        view.closeDeviceVerifyFailed(e);
                    }
                });
            });
        });
    }

    public void openDeviceVerifyResp(String uafRegResp, final String verifyMethod){
        if (view != null) {
            view.startLoading();
        }
        BackendExecutor.submit(()->{
            OpenDeviceVerifyRespRequest request = new OpenDeviceVerifyRespRequest();
            // uafRegResp and verifyMethod are copied into the request unchanged, and verifyMethod
            // is echoed to both outcome callbacks as in openDeviceVerify.
            request.uafRegResp = uafRegResp;
            request.verifyMethod = verifyMethod;
            Result<ModelError, OpenDeviceVerifyRespBean> result = module.openDeviceVerifyResp(request);
            UIExecutor.submit(()->{
                if (view != null) {
                    view.finishLoading();
                }
                result.rightValue().foreach(bean -> {
                    if (view != null) {
                        view.openDeviceVerifyRespSuccess(verifyMethod, bean);
                    }
                });
                result.leftValue().foreach(e -> {
                    if (view != null) {
                        view.openDeviceVerifyRespFailed(verifyMethod, e);
                    }
                });
            });
        });
    }

    /**
     * requestCode is never sent to the module; it is only carried through to pwdCheckSuccess so
     * the view can route the result to the action that asked for it, and pwdCheckFailed does not
     * receive it.
     */
    public void pwdCheck(final int requestCode){
        if (view != null) {
            view.startLoading();
        }
        BackendExecutor.submit(()->{
            Result<ModelError, PwdCheckBean> result = module.pwdCheck();
            UIExecutor.submit(()->{
                if (view != null) {
                    view.finishLoading();
                }
                result.rightValue().foreach(bean -> {
                    if (view != null) {
                        view.pwdCheckSuccess(bean ,requestCode);
                    }
                });
                result.leftValue().foreach(e -> {
                    if (view != null) {
                        view.pwdCheckFailed(e);
                    }
                });
            });
        });
    }
}
