/*
 * Drives uaePass login. uaePassLogin exchanges an OauthResult for a LoginRsp, and loginType sorts
 * that response into direct success, an extra identity check, new-mobile binding, data sharing or
 * a tips message. uaePassLoginCheck, uaePassLoginByNewPaybyMobile and identifyConfirm each send
 * one follow-up request for the steps those branches lead to. Every method runs its module call on
 * BackendExecutor and reports through UIExecutor. Where a login succeeds, the response is stored
 * in UserAcc before the view moves on.
 */
package com.evdatro.android.login.presenter;

import com.evdatro.android.hundun.dto.identify.IdentifyHint;
import com.evdatro.android.hundun.dto.identify.IdentifyTicket;
import com.evdatro.android.login.domain.repo.impl.dto.ExchangeUserReq;
import com.evdatro.android.login.domain.repo.impl.dto.LoginRsp;
import com.evdatro.android.login.domain.repo.impl.dto.ThirdLoginRequest;
import com.evdatro.android.login.domain.service.ApplicationService;
import com.evdatro.android.login.domain.utils.LoginUtils;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.modeling.domain.value.TipsInfo;
import com.evdatro.android.module.acc.UserAcc;
import com.evdatro.android.module.oauth.domain.value.OauthResult;
import com.evdatro.android.module.oauth.domain.value.UAEPassAccessData;
import com.evdatro.android.unbreakable.Result;

public class UaePassLoginPresenter {
    private ApplicationService module;
    private View view;
    public UaePassLoginPresenter(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }

    /**
     * Builds the request from the OauthResult with LoginUtils, then routes the response by
     * loginType.
     */
    public void uaePassLogin(OauthResult result) {
        if (view != null) {
            view.startLoading();
        }
        BackendExecutor.submit(() -> {
            ThirdLoginRequest thirdLoginRequest = LoginUtils.getLoginResult(result);

            Result<ModelError, LoginRsp> uaePassLoginResult = module.uaePassLogin(thirdLoginRequest);

            UIExecutor.submit(() -> {
                // Loading ends before the result is inspected, so every branch below starts with
                // loading finished.
                view.finishLoading();
                uaePassLoginResult.rightValue().foreach(uaePassLoginRsp -> {
                    if (view != null) {
                        switch (loginType(uaePassLoginRsp)) {
                            case 0:
                                UserAcc.getInstance().updateUser(uaePassLoginRsp);
                                // The user is saved first. If an identify hint is present, the
                                // view gets it with needToJump false, so a later uaePassLoginCheck
                                // ends in uaePassLoginSuccess.
                                if (uaePassLoginRsp.identifyHint != null) {
                                    view.uaePassLoginCheck(uaePassLoginRsp.identifyHint, uaePassLoginRsp.mobile, null, false);
                                } else {
                                    view.uaePassLoginSuccess();
                                }
                                break;
                            case 1:
                                // bindNo is handed to the view; uaePassLoginByNewPaybyMobile takes
                                // it back as its second argument.
                                view.uaePassNeedNewMobile(uaePassLoginRsp.tipsInfo, uaePassLoginRsp.bindNo);
                                break;
                            case 2:
                                UserAcc.getInstance().updateUser(uaePassLoginRsp);
                                if (uaePassLoginRsp.identifyHint != null) {
                                    // The same check as case 0, but accessData and needToJump true
                                    // are passed so that uaePassLoginCheck ends in
                                    // goToDataSharing.
                                    view.uaePassLoginCheck(uaePassLoginRsp.identifyHint, uaePassLoginRsp.mobile, uaePassLoginRsp.accessData, true);
                                } else {
                                    view.goToDataSharing(uaePassLoginRsp.tipsInfo, uaePassLoginRsp.accessData);
                                }

                                break;
                            // Covers -1: no bind needed, no access data, but tipsInfo present.
                            default:
                                view.showTipsInfo(uaePassLoginRsp.tipsInfo);
                                break;
                        }
                    }
                });
                uaePassLoginResult.leftValue().foreach(modelError-> {
                    if (view != null)  {
                        view.onFailed(modelError);
                    }
                });
            });
        });
    }

    /**
     * Maps the response to a branch code. needBind false with no accessData and no tipsInfo gives
     * 0. needBind false with no accessData but a tipsInfo gives -1. needBind false with accessData
     * gives 2, whatever tipsInfo is. needBind true gives 1. For example, needBind false,
     * accessData null and tipsInfo set returns -1, which uaePassLogin shows with showTipsInfo.
     */
    private int loginType(LoginRsp loginRsp) {
        if (loginRsp.needBind == false && loginRsp.accessData == null && loginRsp.tipsInfo == null) {
            return 0;
        }

        if (loginRsp.needBind == false && loginRsp.accessData == null) {
            return -1;
        }

        if (loginRsp.needBind == false && loginRsp.accessData != null) {
            return 2;
        }

        if (loginRsp.needBind == true) {
            return 1;
        }
        return -1;
    }


    /**
     * Callbacks for every outcome of the login, check, new-mobile and confirm requests.
     */
    public interface View {
        void startLoading();

        void finishLoading();

        void onFailed(ModelError error);

        void uaePassLoginSuccess();

        void uaePassNeedNewMobile(TipsInfo tipsInfo, String bindNo);

        void goToDataSharing(TipsInfo tipsInfo, UAEPassAccessData accessData);

        void showTipsInfo(TipsInfo tipsInfo);

        void uaePassLoginCheck(IdentifyHint identifyOptions, String mobilePhone, UAEPassAccessData accessData, boolean needToJump);

        void mobileRsk(IdentifyHint identifyOptions, String mobilePhone);

    }


    /**
     * Exchanges an identify ticket for a login. On success the user is saved, and needToJump picks
     * data sharing or plain success. The accessData passed to goToDataSharing is the caller's
     * argument, while tipsInfo comes from the new response.
     */
    public void uaePassLoginCheck(String identifyTicket, UAEPassAccessData accessData, boolean needToJump) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            ExchangeUserReq exchangeUserReq = new ExchangeUserReq();
            exchangeUserReq.identifyTicket = identifyTicket;
            Result<ModelError, LoginRsp> loginResult = module.uaePassLoginCheck(exchangeUserReq);
            UIExecutor.submit(() -> {
                if (view != null) {
                    loginResult.rightValue().foreach(loginRsp -> {
                        UserAcc.getInstance().updateUser(loginRsp);
                        if (needToJump) {
                            view.goToDataSharing(loginRsp.tipsInfo, accessData);
                        } else {
                            view.uaePassLoginSuccess();
                        }
                    });
                    loginResult.leftValue().foreach(modelError -> {
                        // Loading is finished only on failure; the success branches leave it to
                        // the next screen.
                        view.finishLoading();
                        view.onFailed(modelError);
                    });
                }
            });
        });
    }

    /**
     * Retries the uaePass login with a new mobile number under the given bindNo. This path never
     * stores a user in UserAcc.
     */
    public void uaePassLoginByNewPaybyMobile(String newPaybyMobile, String bindNo) {
        if (view != null) {
            view.startLoading();
        }
        BackendExecutor.submit(() -> {
            Result<ModelError, LoginRsp> uaePassLoginRsp = module.uaePassLoginByNewPaybyMobile(newPaybyMobile, bindNo);
            UIExecutor.submit(() -> {
                view.finishLoading();
                uaePassLoginRsp.rightValue().foreach(loginRsp -> {
                    // With no identify hint, tipsInfo is shown if present; if both are null, the
                    // view gets no callback.
                    if (loginRsp.identifyHint == null) {
                        if (loginRsp.tipsInfo != null) {
                            view.showTipsInfo(loginRsp.tipsInfo);
                        }
                    } else {
                        // The view receives bindNo in the mobilePhone position, not
                        // newPaybyMobile.
                        view.mobileRsk(loginRsp.identifyHint, bindNo);
                    }
                });
                uaePassLoginRsp.leftValue().foreach(modelError -> {
                    if (view != null) {
                        view.onFailed(modelError);
                    }
                });
            });
        });
    }

    /**
     * Confirms an identify step. tipsInfo takes priority over everything else, and in that case
     * the user is not stored.
     */
    public void identifyConfirm(IdentifyTicket submitResult) {
        if (view != null) {
            view.startLoading();
        }
        BackendExecutor.submit(() -> {
            Result<ModelError, LoginRsp> confirmResult = module.identifyConfirm(submitResult);
            UIExecutor.submit(() -> {
                view.finishLoading();
                confirmResult.rightValue().foreach(loginRsp -> {
                    if (view != null) {
                        if (loginRsp.tipsInfo != null) {
                            view.showTipsInfo(loginRsp.tipsInfo);
                        } else {
                            if (loginRsp.accessData != null) {
                                UserAcc.getInstance().updateUser(loginRsp);
                                // This branch runs only when tipsInfo is null, so goToDataSharing
                                // always gets null tips here.
                                view.goToDataSharing(loginRsp.tipsInfo, loginRsp.accessData);
                            } else {
                                UserAcc.getInstance().updateUser(loginRsp);
                                view.uaePassLoginSuccess();
                            }
                        }
                    }
                });
                confirmResult.leftValue().foreach(modelError -> {
                    if (view != null) {
                        view.onFailed(modelError);
                    }
                });
            });
        });
    }
}
