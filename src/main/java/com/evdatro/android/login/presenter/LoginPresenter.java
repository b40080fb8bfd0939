/*
 * Drives the login screen through a chain of backend calls: each step runs its request on
 * BackendExecutor and posts the outcome to the View on UIExecutor, between startLoading and
 * finishLoading. A typical path is sendSms, then verifySMS, then thirdRegister (or thirdLogin
 * directly). From there it goes either to a risk check via rskIdentify and exchangeUserCredential,
 * or to queryPwdSet. That leads to needSetPassword, or to userProfileQuery and needToKyc, which
 * picks toKyc or loginSuccess. The identifyTicket field is shared state: the login-type calls set
 * it from a risk hint, and exchangeUserCredential reads it. The static queryKyc stands apart and
 * answers through a KycCallback.
 */
package com.evdatro.android.login.presenter;

import android.app.Activity;

import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.HostApp;
import com.evdatro.android.hundun.dto.identify.IdentifyHint;
import com.evdatro.android.hundun.dto.identify.IdentifyTicket;
import com.evdatro.android.login.domain.repo.impl.dto.AppLoginInfo;
import com.evdatro.android.login.domain.repo.impl.dto.ContractQueryReq;
import com.evdatro.android.login.domain.repo.impl.dto.ContractQueryResp;
import com.evdatro.android.login.domain.repo.impl.dto.ExchangeUserReq;
import com.evdatro.android.login.domain.repo.impl.dto.LoginRequest;
import com.evdatro.android.login.domain.repo.impl.dto.LoginRsp;
import com.evdatro.android.login.domain.repo.impl.dto.PwdState;
import com.evdatro.android.login.domain.repo.impl.dto.ThirdLoginRequest;
import com.evdatro.android.login.domain.repo.impl.dto.ThirdRegisterRequest;
import com.evdatro.android.login.domain.service.ApplicationService;
import com.evdatro.android.login.domain.utils.BizIDUtils;
import com.evdatro.android.login.domain.value.ProfileCenterResp;
import com.evdatro.android.login.domain.value.TicketResult;
import com.evdatro.android.login.domain.value.UserMarkType;
import com.evdatro.android.login.domain.value.UserProfileQueryRequest;
import com.evdatro.android.login.domain.value.VerifySMSRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.module.acc.UserAcc;
import com.evdatro.android.module.acc.value.CheckUserRepos;
import com.evdatro.android.module.acc.value.UserProfileQueryResponse;
import com.evdatro.android.module.oauth.domain.value.OauthResult;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.session.Session;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;

import java.util.Objects;


public class LoginPresenter {

    /**
     * Performs every backend request made by the instance methods.
     */
    private ApplicationService module;
    private View view;

    public LoginPresenter(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }

    /**
     * 共同契约查询
     */
    public void commonContractQuery() {
        // Loading starts on the caller's thread before the request is queued; each result branch
        // posted below ends it again.
        if (view != null) {
            view.startLoading();
        }

        BackendExecutor.submit(() -> {
            ContractQueryReq contractQueryReq = new ContractQueryReq();
            contractQueryReq.scenes = "LOGIN";

            Result<ModelError, ContractQueryResp> result = module.commonContractQuery(contractQueryReq);
            // The success and failure branches each post to the UI thread, and each one closes the
            // loading state after reporting.
            result.rightValue().foreach(resp -> UIExecutor.submit(() -> {
                view.onCommonContractSuccess(resp);
                view.finishLoading();
            }));
            result.leftValue().foreach(modelError -> UIExecutor.submit(() -> {
                view.onCommonContractFail(modelError);
                view.finishLoading();
            }));
        });
    }

    public void sendSms(String phoneNumber) {
        if (view != null) {
            view.startLoading();
        }
        BackendExecutor.submit(() -> {
            // The bizId used for this send is handed back through sendSmsSuccess, together with
            // the ticket from the response.
            String bizId = BizIDUtils.getBizID();
            Result<ModelError, TicketResult> result = module.sendSms(bizId, phoneNumber, "LOGIN");

            UIExecutor.submit(() -> {
                if (view != null) {
                    view.finishLoading();
                    result.rightValue().foreach(sendSmsResponse -> {
                        view.sendSmsSuccess(bizId, sendSmsResponse.getTicket());
                    });
                    result.leftValue().foreach(modelError -> view.onFailed(modelError));
                }
            });
        });
    }

    /**
     * Checks the SMS code and, on success, continues straight into thirdRegister, using the ticket
     * from the verification result rather than the one passed in.
     */
    public void verifySMS(String username, String token, String ticket, String code, OauthResult oauthResult) {
        if (view != null) {
            view.startLoading();
        }
        BackendExecutor.submit(() -> {
            VerifySMSRequest request = new VerifySMSRequest();
            request.code = code;
            request.ticket = ticket;
            request.token = token;

            Result<ModelError, TicketResult> result = module.verifySMS(request);
            UIExecutor.submit(() -> {
                if (view != null) {
                    // Loading is not ended on success; it stays shown through the registration
                    // that follows, which ends it itself. With a null oauthResult, success leads
                    // to no further call.
                    result.rightValue().foreach(bindResult -> {
                        if (oauthResult!=null){
                            thirdRegister(username, token, bindResult.ticket, oauthResult);
                        }
                    });
                    result.leftValue().foreach(modelError -> {
                        view.finishLoading();
                        view.verifySMSFailed(modelError);
                    });
                }
            });
        });
    }


    //1、注册第三方账号
    public void thirdRegister(String username, String token, String ticket, OauthResult oauthResult) {
        // Registers a third-party account for a mobile-number identity, combining the verified OTP
        // ticket and token with device info and a NORMAL_LOGIN app-login block whose platform is
        // the OAuth provider. verifySMS calls it on the UI thread, so the request is built there
        // and only the network call runs in the background.
        ThirdRegisterRequest request = new ThirdRegisterRequest();
        request.userIdentifyType = UserMarkType.MarkType_MobileNumber.value;
        request.otpsTicket = ticket;
        request.tokenOtps = token;
        request.userIdentify = username;
        // Device info is attached only when Env finds it; otherwise the field stays unset.
        Env.findDeviceInfo().rightValue().foreach(deviceAppInfo -> request.deviceAppInfo = deviceAppInfo);
        request.appLoginInfo = getAppLoginInfo(false, oauthResult.provider);
        request.oauthInfo = oauthResult;
        BackendExecutor.submit(() -> {
            Result<ModelError, LoginRsp> result = module.thirdRegister(request);
            UIExecutor.submit(() -> {
                if (view != null) {
                    result.rightValue().foreach(rsp -> {
                        // The entered username is written into the response as its phone number
                        // before the user is stored.
                        rsp.mobilePhone = username;
                        UserAcc.getInstance().updateUser(rsp);
                        // An identify ticket in the response means an extra risk check: the ticket
                        // is kept for exchangeUserCredential and the view runs the check.
                        // Otherwise the flow moves to the password check, which takes over the
                        // loading state.
                        if (rsp.identifyHint != null && rsp.identifyHint.identifyTicket != null) {
                            view.finishLoading();
                            identifyTicket = IdentifyTicket.with(rsp.identifyHint.identifyTicket);
                            view.rskIdentify(rsp.identifyHint, oauthResult.provider);
                        } else {
                            queryPwdSet();//没有风控，要查询是否设置了密码
                        }
                    });
                    result.leftValue().foreach(modelError -> {
                        view.finishLoading();
                        view.onFailed(modelError);
                    });
                }
            });
        });
    }

    /**
     * Logs in with an existing OAuth result. Unlike thirdRegister, it does not fill in the phone
     * number, and failures go to thirdBindFailed.
     */
    public void thirdLogin(OauthResult oauthResult) {
        ThirdLoginRequest request = new ThirdLoginRequest();
        Env.findDeviceInfo().rightValue().foreach(deviceAppInfo -> request.deviceAppInfo = deviceAppInfo);
        request.appLoginInfo = getAppLoginInfo(false, oauthResult.provider);
        request.oauthInfo = oauthResult;

        if (view != null) {
            view.startLoading();
        }
        BackendExecutor.submit(() -> {
            Result<ModelError, LoginRsp> result = module.thirdLogin(request);
            UIExecutor.submit(()->{
                result.rightValue().foreach(rsp -> {
                    if (view != null) {
                        UserAcc.getInstance().updateUser(rsp);
                        if (rsp.identifyHint != null && rsp.identifyHint.identifyTicket != null) {
                            view.finishLoading();
                            identifyTicket = IdentifyTicket.with(rsp.identifyHint.identifyTicket);
                            view.rskIdentify(rsp.identifyHint, oauthResult.provider);
                        } else {
                            queryPwdSet();//没有风控，要查询是否设置了密码
                        }
                    }
                });
                result.leftValue().foreach(modelError -> {
                    if (view != null){
                        view.finishLoading();
                        view.thirdBindFailed(modelError);
                    }
                });
            });
        });
    }

    @Deprecated
    public void login(String username, String token, String ticket) {
        // Older OTP login marked TEMP_LOGIN, with the current host app's value as the login
        // platform. If no host app is found, appLoginInfo stays unset and a risk hint ends loading
        // without calling rskIdentify.
        LoginRequest request = new LoginRequest();
        request.userIdentifyType = UserMarkType.MarkType_MobileNumber.value;
        request.otpsTicket = ticket;
        request.tokenOtps = token;
        request.userIdentify = username;
        Env.findDeviceInfo().rightValue().foreach(deviceAppInfo -> request.deviceAppInfo = deviceAppInfo);
        Env.findCurrentHostApp().rightValue().foreach(app -> request.appLoginInfo = getAppLoginInfo(true, app.value));
        BackendExecutor.submit(() -> {
            Result<ModelError, LoginRsp> result = module.login(request);
            UIExecutor.submit(() -> {
                if (view != null) {
                    result.rightValue().foreach(rsp -> {
                        rsp.mobilePhone = username;
                        UserAcc.getInstance().updateUser(rsp);
                        if (rsp.identifyHint != null && rsp.identifyHint.identifyTicket != null) {
                            view.finishLoading();
                            identifyTicket = IdentifyTicket.with(rsp.identifyHint.identifyTicket);
                            Env.findCurrentHostApp().rightValue().foreach(app -> {
                                view.rskIdentify(rsp.identifyHint, app.value);
                            });
                        } else {
                            queryPwdSet();//没有风控，要查询是否设置了密码
                        }
                    });
                    result.leftValue().foreach(modelError -> {
                        view.finishLoading();
                        view.onFailed(modelError);
                    });
                }
            });
        });
    }

    /**
     * Ticket from the latest risk hint. thirdRegister, thirdLogin, login and
     * exchangeUserCredential set it, and exchangeUserCredential needs it to be non-null.
     */
    public IdentifyTicket identifyTicket;

    /**
     * Sends the stored identify ticket with device and app-login info and handles the reply like a
     * login response. A further risk hint therefore replaces identifyTicket and starts another
     * check.
     */
    public void exchangeUserCredential(String loginPlatform) {
        if (view != null) {
            view.startLoading();
        }
        BackendExecutor.submit(() -> {
            ExchangeUserReq req = new ExchangeUserReq();
            // Read on the background thread, so a null identifyTicket throws inside the submitted
            // task rather than at the call.
            req.identifyTicket = identifyTicket.value;
            Env.findDeviceInfo().rightValue().foreach(deviceAppInfo -> req.deviceAppInfo = deviceAppInfo);
            req.appLoginInfo = getAppLoginInfo(false, loginPlatform);
            Result<ModelError, LoginRsp> rspResult = module.exchangeUserCredential(req);
            UIExecutor.submit(() -> {
                if (view != null) {
                    rspResult.rightValue().foreach(rsp -> {
                        UserAcc.getInstance().updateUser(rsp);
                        if (rsp.identifyHint != null && rsp.identifyHint.identifyTicket != null) {
                            view.finishLoading();
                            identifyTicket = IdentifyTicket.with(rsp.identifyHint.identifyTicket);
                            view.rskIdentify(rsp.identifyHint, loginPlatform);
                        } else {
                            queryPwdSet();
                        }
                    });
                    rspResult.leftValue().foreach(modelError -> {
                        view.finishLoading();
                        view.onFailed(modelError);
                    });
                }
            });
        });
    }


    /**
     * 2、登录后查询是否需要设置密码
     */
    public void queryPwdSet() {
        // A default host app value is used when none is found. For the one host app value singled
        // out here (exact match), the password and profile steps are skipped and the KYC decision
        // runs on the UI thread.
        HostApp hostApp = Env.findCurrentHostApp().rightValue().getOrElse(() -> HostApp.with("payby"));
        if (hostApp.value.equals("cashnow")){
            UIExecutor.submit(() -> {
                view.finishLoading();
                needToKyc();
            });
            return;
        }

        // Every caller in this class invokes this method from a UI-thread callback.
        view.startLoading();
        BackendExecutor.submit(() -> {
            Result<ModelError, PwdState> result = module.queryPwdSet();
            UIExecutor.submit(() -> {
                if (view != null) {
                    view.finishLoading();
                    result.rightValue().foreach(state -> {
                        // If no password is set yet, a user record typed as password-less and
                        // non-KYC is stored and the view is asked to set one. If a password
                        // exists, the profile query follows.
                        if (!state.set) {
                            CheckUserRepos checkUserRepos = new CheckUserRepos();
                            checkUserRepos.userType = "WithoutPasswordUser";
                            checkUserRepos.kycLevel = "NON-KYC";
                            UserAcc.getInstance().storeUser(checkUserRepos);
                            view.needSetPassword();
                        } else {
                            userProfileQuery();
                        }
                    });
                    result.leftValue().foreach(modelError -> {
                        if (view != null) {
                            view.finishLoading();
                            view.onFailed(modelError);
                        }
                    });
                }
            });
        });
    }

    /**
     * Stores the profile and then moves to the KYC decision. A failure is reported through
     * onFailed.
     */
    public void userProfileQuery() {
        view.startLoading();
        BackendExecutor.submit(() -> {
            UserProfileQueryRequest request = new UserProfileQueryRequest();
            request.bizId = BizIDUtils.getBizID();
            Result<ModelError, UserProfileQueryResponse> result = module.userProfileQuery(request);
            UIExecutor.submit(() -> {
                if (view != null) {
                    // Loading ends before the outcome is handled, so a later toKyc or loginSuccess
                    // runs with no loading state shown.
                    view.finishLoading();
                    result.rightValue().foreach(response -> {
                        UserAcc.getInstance().storeUserProfile(response);
                        needToKyc();
                    });
                    result.leftValue().foreach(modelError -> view.onFailed(modelError));
                }
            });
        });
    }

    /**
     * Picks the final step, but only when both the app config and the host app are found;
     * otherwise neither toKyc nor loginSuccess is called. For the singled-out host app (any case)
     * the result is always loginSuccess.
     */
    protected void needToKyc() {
        Env.loadAppConfig().rightValue().foreach(appConfig -> Env.findCurrentHostApp().rightValue().foreach(hostApp -> {
            if (!hostApp.value.equalsIgnoreCase("cashnow")) {
                // The config value is turned to text and parsed, so only "true" in any case
                // counts. A missing key gives true and toKyc, while "false" or "yes" give
                // loginSuccess.
                Boolean openKyc = Boolean.parseBoolean(appConfig.value.valueOfKey("loginOpenKyc").getOrElse(() -> Boolean.valueOf(true)).toString());
                if (openKyc) {
                    view.toKyc();
                } else view.loginSuccess();
            } else view.loginSuccess();

        }));
    }


    /**
     * Builds the app-login block: a fixed app id, TEMP_LOGIN only for the deprecated login path,
     * the given platform, and the host app value with its first letter capitalised as the platform
     * type. For example, "demo" becomes "Demo"; without a host app the type stays unset.
     */
    private AppLoginInfo getAppLoginInfo(boolean isTempLogin, String loginPlatform) {
        AppLoginInfo appLoginInfo = new AppLoginInfo();
        appLoginInfo.appId = "PAYBY_1.0";
        appLoginInfo.loginScene = isTempLogin ? "TEMP_LOGIN" : "NORMAL_LOGIN";
        appLoginInfo.loginPlatform = loginPlatform;
        Env.findCurrentHostApp().rightValue().foreach(hostApp -> {
            appLoginInfo.loginPlatformType = upperCase(hostApp.value);
        });
        return appLoginInfo;
    }

    private String upperCase(String str) {
        // Expects a non-empty string: for "", substring(0, 1) throws
        // StringIndexOutOfBoundsException.
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    /**
     * kyc认证状态
     * */
    @Deprecated
    public static void queryKyc(Activity activity, KycCallback callback) {
        // Shows a loading dialog, then queries verification status in the background with the
        // current session credential and answers through the callback on the UI thread. Any
        // failure, including a missing credential, answers toKyc(false).
        LoadingDialog.showLoading(activity, null, false);
        BackendExecutor.submit(() -> {
            Result<ModelError, ProfileCenterResp> result = Session.currentUserCredential().flatMap(userCredential -> {
                return LoginPresenter.queryVerifyStatus(userCredential);
            });
            UIExecutor.submit(() -> {
                LoadingDialog.finishLoading();
                result.rightValue().foreach(resp -> {
                    dealKycState(resp,callback);
                });
                result.leftValue().foreach(e -> {
                    callback.toKyc(false);
                });
            });
        });
    }

    /**
     * KYC is required unless one of three status pairs holds: identity KYC_FINISH with passport
     * FINISH, identity NON_KYC with passport FINISH, or identity KYC_FINISH with passport NON. For
     * example, NON_KYC with NON gives toKyc(true).
     */
    private static void dealKycState(ProfileCenterResp resp, KycCallback callback){
        if ("KYC_FINISH".equalsIgnoreCase(resp.kycInfo.kycStatus) && "FINISH".equalsIgnoreCase(resp.passportInfo.passportStatus)) { //已完成kyc或已完成护照认证
            callback.toKyc(false);
        } else if ("NON_KYC".equalsIgnoreCase(resp.kycInfo.kycStatus) && "FINISH".equalsIgnoreCase(resp.passportInfo.passportStatus)) {
            callback.toKyc(false);
        } else if ("KYC_FINISH".equalsIgnoreCase(resp.kycInfo.kycStatus) && "NON".equalsIgnoreCase(resp.passportInfo.passportStatus)) {
            callback.toKyc(false);
        } else {
            callback.toKyc(true);
        }
    }


    /**
     * Fails locally, with no network call, when the credential is null; otherwise it calls the
     * verification-center endpoint as an authenticated request. An empty body becomes an empty
     * ProfileCenterResp, and network errors become ModelError.
     */
    private static Result<ModelError, ProfileCenterResp> queryVerifyStatus(UserCredential userCredential) {
        return Result.trying(() -> {
                    Objects.requireNonNull(userCredential);
                    return Nothing.instance;
                })
                .mapLeft(ModelError::fromLocalException)
                .flatMap(n -> CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/kyc/verifyCenterInit")), userCredential.value, ProfileCenterResp.class)
                        .flatMap(response -> Result.lift(response.body.getOrElse(ProfileCenterResp::new)))
                        .mapLeft(ModelError::fromNetworkError));
    }

    /**
     * Answers queryKyc: true means the user still has to go through KYC.
     */
    public interface KycCallback{
        void toKyc(boolean state);
    }

    /**
     * Results reach it on the UI thread, while startLoading is called on whatever thread called
     * the presenter.
     */
    public interface View {

        void startLoading();

        void finishLoading();

        /**
         * Receives the bizId used for the send and the ticket from its response; verifySMS later
         * needs that ticket.
         */
        void sendSmsSuccess(String bizId, String ticket);

        void onFailed(ModelError error);

        void verifySMSFailed(ModelError error);

        void onCommonContractSuccess(ContractQueryResp resp);

        void onCommonContractFail(ModelError error);

        /**
         * Called once a user record typed as password-less has been stored.
         */
        void needSetPassword();

        /**
         * 风控
         */
        void rskIdentify(IdentifyHint identifyHint, String loginPlatform);

        /**
         * 跳转到kyc认证
         */
        void toKyc();

        void loginSuccess();

        /**
         * Only thirdLogin uses this failure callback; the other flows use onFailed,
         * verifySMSFailed or onCommonContractFail.
         */
        void thirdBindFailed(ModelError modelError);
    }
}
