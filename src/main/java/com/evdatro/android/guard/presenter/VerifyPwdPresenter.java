/*
 * Runs three requests for a password-verification screen: fetching a salt, checking a password and
 * starting a forgotten-password flow. Each request runs off the UI thread through BackendExecutor,
 * and its outcome is handed to the View on the UI thread through UIExecutor. Each one calls
 * view.startLoading() on the caller's thread first and view.finishLoading() after the outcome is
 * delivered. The salt and forgotten-password calls go through the ApplicationService model and
 * report ModelError. Password verification calls GuardApiBridge directly and reports HundunError.
 */
package com.evdatro.android.guard.presenter;

import com.evdatro.android.guard.domain.repo.impl.resp.PwdForgetResp;
import com.evdatro.android.guard.domain.service.ApplicationService;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.guard.GuardPwdCheckCommand;
import com.evdatro.android.hundun.dto.guard.Password;
import com.evdatro.android.hundun.naive.GuardApiBridge;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public class VerifyPwdPresenter {
   private ApplicationService model;
   private View view;

   public VerifyPwdPresenter(ApplicationService model, View view) {
       Objects.requireNonNull(model, "VerifyPwdPresenter#model should not be null");
       Objects.requireNonNull(model, "VerifyPwdPresenter#view should not be null");
       this.model = model;
       this.view = view;
   }

   public void getSalt() {
       view.startLoading();
       BackendExecutor.submit(() -> {
           // The Result's right side carries the salt and its left side the error. Each side posts
           // its own UI task, and that task also ends the loading state, so finishLoading runs
           // only in a branch that has a value.
           Result<ModelError, CGSSalt> result = model.getSalt();
           result.rightValue().foreach(resp -> UIExecutor.submit(() -> {
               view.onGetSaltSuccess(resp);
               view.finishLoading();
           }));
           result.leftValue().foreach(error -> UIExecutor.submit(() -> {
               view.onGetSaltFail(error);
               view.finishLoading();
           }));
       });
   }

    public void verifyPassword(Password pwd) {
       view.startLoading();
       BackendExecutor.submit(() -> {
           // This is a blocking bridge call made on the backend thread. The whole ApiResult is
           // then handled in a single UI task, so finishLoading runs there once, whichever of
           // onSuccess or onError fires.
           ApiResult<GuardPwdCheckCommand> apiResult = GuardApiBridge.inst.guardPwdVerify(pwd);

           UIExecutor.submit(() -> {
               apiResult.onSuccess(response->{
                   view.onVerifyPwdSuccess(response);
               });
               apiResult.onError(error -> {
                    view.onVerifyPwdFail(error);
               });
               view.finishLoading();
           });
       });
    }



    public void pwdForgetInit() {
        view.startLoading();
        BackendExecutor.submit(() -> {
            Result<ModelError, PwdForgetResp> result = model.pwdForgetInit();
            result.rightValue().foreach(resp -> UIExecutor.submit(() -> {
                view.onPwdForgetInitSuccess(resp);
                view.finishLoading();
            }));
            result.leftValue().foreach(error -> UIExecutor.submit(() -> {
                view.onPwdForgetInitFail(error);
                view.finishLoading();
            }));
        });
    }

    public interface View {

       void startLoading();

       void finishLoading();

       void onGetSaltSuccess(CGSSalt cgsSalt);

       void onGetSaltFail(ModelError modelError);

       void onVerifyPwdSuccess(GuardPwdCheckCommand guardPwdCheckCommand);

       void onVerifyPwdFail(HundunError modelError);

       void onPwdForgetInitSuccess(PwdForgetResp resp);

       void onPwdForgetInitFail(ModelError modelError);
   }
}
