/*
 * Runs a two-step login. login sends the entered value with a fresh random token and passes the
 * returned identify options to HundunSDK.identifyApi. Once that check reports pass, loginCheck
 * sends the obtained ticket with the same token. Network calls run on BackendExecutor and view
 * updates are posted to UIExecutor. The token field carries state between the two steps, so a
 * second login call before loginCheck runs replaces the token that loginCheck will send. A
 * successful check stores the user in UserAcc and hands over to LoginPresenter.queryPwdSet.
 */
package com.evdatro.android.login.presenter;

import android.app.Activity;

import com.evdatro.android.env.Env;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.identify.IdentifyEventType;
import com.evdatro.android.hundun.dto.identify.IdentifyResultType;
import com.evdatro.android.hundun.dto.identify.IdentifyTicket;
import com.evdatro.android.login.domain.repo.impl.dto.NewLoginCheckReq;
import com.evdatro.android.login.domain.repo.impl.dto.NewLoginReq;
import com.evdatro.android.login.domain.repo.impl.dto.IdentifyOptions;
import com.evdatro.android.login.domain.service.ApplicationService;
import com.evdatro.android.login.domain.utils.LoginUtils;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.module.acc.UserAcc;
import com.evdatro.android.module.acc.value.LoginResponse;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.unbreakable.Result;

import java.util.UUID;

public class NewLoginPresenter {
    /**
     * Token for the current attempt, written by login and read by loginCheck. A 36-character UUID
     * string minus its four hyphens leaves 32 hex characters.
     */
    public String token;
    public IdentifyTicket identifyTicket;
    private ApplicationService module;
    private View view;
    private LoginPresenter loginPresenter;

    public NewLoginPresenter(ApplicationService module, View view, LoginPresenter loginPresenter) {
        this.module = module;
        this.view = view;
        this.loginPresenter = loginPresenter;
    }

    /**
     * Shows loading, then sends paybyPassword in a NewLoginReq off the UI thread. The same
     * paybyPassword is kept in the lambda and forwarded to loginCheck if the identify step passes.
     */
    public void login(Activity activity,String paybyPassword) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            NewLoginReq newLoginReq = new NewLoginReq(paybyPassword, LoginUtils.getAppLoginInfo(null));
            // Device info is attached only when Env returns a right value; otherwise the request
            // goes out without deviceAppInfo.
            Env.findDeviceInfo().rightValue().foreach(deviceAppInfo -> newLoginReq.deviceAppInfo = deviceAppInfo);
            // The token is generated and stored before module.newLogin, so the value sent here is
            // the one loginCheck later pairs with the ticket.
            token = UUID.randomUUID().toString().replace("-", "");
            newLoginReq.token = token;
            Result<ModelError, IdentifyOptions> result = module.newLogin(newLoginReq);
            // Loading is finished for both outcomes before the result is inspected.
            UIExecutor.submit(() -> {
                if (view != null) {
                    view.finishLoading();
                    result.rightValue().foreach(newLoginRsp -> {
                        //call hunDun sdk

                        HundunSDK.identifyApi.launch(IdentifyEventType.USERNAME_PASSWORD_LOGIN, newLoginRsp.identifyOptions //后台返回的处置选项
                                , StringResource.getStringByKey("login_change_another_way_to_log", "Change another way to log in?") //文案,二次标题
                                , result1 -> {//处置结果
                                    // Only a pass result continues; any other result ends the flow
                                    // here, and loading has already been finished above.
                                    if (result1.result == IdentifyResultType.pass) {
                                        HundunSDK.identifyApi.getIdentifyTicket().onSuccess(identifyTicket -> {
                                            // Only the ticket's value string is passed on; the
                                            // fetch result is used only through onSuccess, so
                                            // nothing here handles a failed fetch.
                                            loginCheck(identifyTicket.value, paybyPassword);
                                        });
                                    }
                                });

                    });
                    result.leftValue().foreach(modelError -> view.onFailed(modelError));

                }
            });
        });
    }

    /**
     * Second step of login: exchanges the identify ticket and the stored token for a
     * LoginResponse.
     */
    private void loginCheck(String identifyTicket, String paybyPassword) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            NewLoginCheckReq newLoginCheckReq = new NewLoginCheckReq(identifyTicket, token);
            Env.findDeviceInfo().rightValue().foreach(deviceAppInfo -> newLoginCheckReq.deviceAppInfo = deviceAppInfo);
            newLoginCheckReq.appLoginInfo = LoginUtils.getAppLoginInfo(null);
            Result<ModelError, LoginResponse> result = module.loginCheck(newLoginCheckReq);
            // Success handling runs on the background thread: the user is saved and queryPwdSet is
            // started, and no view callback is made. Only a failure reaches the view below.
            result.rightValue().foreach(loginRsp -> {
                // The paybyPassword argument is stored as the response's mobilePhone before the
                // response is saved to UserAcc.
                loginRsp.mobilePhone = paybyPassword;
                UserAcc.getInstance().updateUser(loginRsp);
                loginPresenter.queryPwdSet();
            });
            UIExecutor.submit(() -> {
                if (view != null) {
                    // Loading is finished only on failure; on success the view is left loading
                    // while queryPwdSet takes over.
                    result.leftValue().foreach(modelError -> {
                        view.finishLoading();
                        view.onFailed(modelError);
                    });
                }
            });
        });

    }

    /**
     * Callbacks this presenter drives: a loading pair and a failure report.
     */
    public interface View {
        void startLoading();

        void finishLoading();

        void onFailed(ModelError error);

    }
}
