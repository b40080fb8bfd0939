/*
 * Runs UAE Pass sign-in and DV through UAEPassController, turning a returned authorization code
 * into an OauthResult or toasting the error. requestDV starts DV at once when it has an access
 * token and request id. Otherwise it first logs in, binds the code on a backend thread through
 * OauthLoginApi, and retries with the access data the backend returns. startDV stores accessData
 * and satan, then opens an external VIEW intent. handleIntent must be called on the same instance
 * with the returning intent: it reports the DV outcome to satan and clears both fields, or, when
 * no DV is pending, resumes the controller's login.
 */
package com.evdatro.android.module.oauth.presenter;

import ae.belvatro.libraryuaepass.UAEPassController;
import ae.belvatro.libraryuaepass.UAEPassProfileCallback;
import ae.belvatro.libraryuaepass.business.authentication.model.UAEPassAccessTokenRequestModel;
import ae.belvatro.libraryuaepass.business.profile.model.UAEPassProfileRequestModel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.api.OauthLoginApi;
import com.evdatro.android.hundun.dto.login.OauthResult;
import com.evdatro.android.hundun.dto.login.UaePassAccessData;
import com.evdatro.android.hundun.dto.login.UaePassLoginProcess;
import com.evdatro.android.hundun.dto.tips.TipsType;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.module.oauth.OauthClient;
import com.evdatro.android.module.oauth.domain.value.Platform;
import com.evdatro.android.module.oauth.domain.value.UAEPassRequestModels;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.unbreakable.Satan;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

public class UaePassPresenter {
    /**
     * Set only by startDV and cleared by requestDV before re-login and by handleIntent after
     * reporting; while non-null, handleIntent treats a returning intent as a DV result instead of
     * a login result.
     */
    Satan<Boolean> satan;//回调
    //登录成功的accessData
    UaePassAccessData accessData;

    /**
     * Passes null scheme and success/failure URLs to the request model builder; oauthCallback is
     * called only when both the code and the callback are non-null, otherwise a non-null error is
     * toasted and nothing else happens.
     */
    public void login(Activity activity, OauthClient.OauthCallback oauthCallback) {
        UAEPassAccessTokenRequestModel pkceRequestModel = UAEPassRequestModels.getAuthenticationRequestModel(activity, null, null, null);
        UAEPassController.INSTANCE.getAccessCode(activity, pkceRequestModel, (code, error) -> {
            if (code != null && oauthCallback != null) {
                OauthResult oauthResult = new OauthResult();
                oauthResult.provider = Platform.UAEPASS.getValue();
                oauthResult.code = code;
                // Origin is WEB only when the request model's acr values equal the low-level
                // policy string; every other value, including null, gives MOBILE.
                if (TextUtils.equals(pkceRequestModel.getAcrValues(), "urn:safelayer:tws:policies:authentication:level:low")) {
                    oauthResult.origin = "WEB";
                } else {
                    oauthResult.origin = "MOBILE";
                }
                oauthCallback.onSuccess(oauthResult);
            } else {
                if (error != null) {
                    // Spaces are stripped first, so "access _denied" becomes "access_denied" and
                    // shows the localized cancel text; any other error is shown as received.
                    if (TextUtils.equals("access_denied", error.replace(" ", ""))) {
                        ToastUtils.showLong(StringResource.getStringByKey("uaepass_login_user_cancel",
                                "User cancelled the login"));
                    } else {
                        ToastUtils.showLong(error);
                    }
                }
            }
        });
    }

    /**
     * Same flow as the two-argument login, but the caller's scheme and success/failure URLs go
     * into the request model.
     */
    public void login(Activity activity, OauthClient.OauthCallback oauthCallback, String scheme, String login_success_url, String login_failure_url) {
        UAEPassAccessTokenRequestModel pkceRequestModel = UAEPassRequestModels.getAuthenticationRequestModel(activity, scheme, login_success_url, login_failure_url);
        UAEPassController.INSTANCE.getAccessCode(activity, pkceRequestModel, (code, error) -> {
            if (code != null && oauthCallback != null) {
                OauthResult oauthResult = new OauthResult();
                oauthResult.provider = Platform.UAEPASS.getValue();
                oauthResult.code = code;
                if (TextUtils.equals(pkceRequestModel.getAcrValues(), "urn:safelayer:tws:policies:authentication:level:low")) {
                    oauthResult.origin = "WEB";
                } else {
                    oauthResult.origin = "MOBILE";
                }
                oauthCallback.onSuccess(oauthResult);
            } else {
                if (error != null) {
                    if (TextUtils.equals("access_denied", error.replace(" ", ""))) {
                        ToastUtils.showLong(StringResource.getStringByKey("uaepass_login_user_cancel",
                                "User cancelled the login"));
                    } else {
                        ToastUtils.showLong(error);
                    }
                }
            }
        });
    }

    /**
     * The profile request model is built from the activity alone, and the callback goes straight
     * to the controller, so results and errors arrive only through that callback.
     */
    public void getProfile(Activity activity, UAEPassProfileCallback callback, String scheme) {
        UAEPassProfileRequestModel pkceUserProfileRequestModel = UAEPassRequestModels.getProfileRequestModel(activity);
        UAEPassController.INSTANCE.getUserProfile(activity, pkceUserProfileRequestModel, callback);
    }

    /**
     * DV
     *
     * @param accessData null非第一次授权
     */
    public void requestDV(Activity activity, UaePassAccessData accessData, Satan<Boolean> satan) {
        //非第一次授权,只能用活的
        if (this.accessData != null && accessData == null)
            accessData = this.accessData;
        // Both accessToken and requestId must be non-empty; accessData with an empty requestId
        // still takes the login path.
        if (accessData != null && !TextUtils.isEmpty(accessData.accessToken) && !TextUtils.isEmpty(accessData.requestId)) {
            //已授权过,开始DV
            startDV(activity, accessData, satan);
        } else {//需要重新登录才能拿到accessData
            // With satan cleared, the intent that comes back from login reaches handleIntent with
            // no pending DV and goes to UAEPassController.resume instead of being read as a DV
            // result.
            this.satan = null;//取消上一次dv
            login(activity, bind -> {
                LoadingDialog.showLoading(activity, null, false);
                // The bind request runs on BackendExecutor and its result is handled on
                // UIExecutor. The loading dialog is finished first there, so it closes on both
                // success and error.
                BackendExecutor.submit(() -> {
                    ApiResult<UaePassLoginProcess> respResult = OauthLoginApi.inst.uaePassBind(bind);
                    UIExecutor.submit(() -> {
                        LoadingDialog.finishLoading();
                        respResult.onSuccess(process -> {
                            // Without accessData, only the tip is shown, as a toast or a dialog
                            // depending on its type; satan is never called on this branch.
                            if (process.accessData == null) {
                                if (process.tipsInfo != null) {
                                    if (process.tipsInfo.type == TipsType.Toast) {
                                        ToastUtils.showLong(process.tipsInfo.tipText);
                                    } else
                                        DialogUtils.showDialog(activity, process.tipsInfo.tipText);
                                }
                            } else {
                                // Recursing with the returned data reaches startDV when token and
                                // requestId are present; if either is empty, the login path runs
                                // again.
                                requestDV(activity, process.accessData, satan);
                            }
                        });
                        // Bind errors are only toasted; satan is not called.
                        respResult.onError(e -> ToastUtils.showLong(e.show()));
                    });
                });
            });
        }
    }

    /**
     * When the app is not installed, the fields are left unchanged and satan gets true once the
     * dialog's button is clicked, so no intent is awaited.
     */
    private void startDV(Activity activity, UaePassAccessData accessData, Satan<Boolean> satan) {
        //判断是否安装
        if (!UAEPassRequestModels.isPackageInstalled(activity.getPackageManager())) {
            if (activity != null)
                DialogUtils.showDialog(activity, StringResource.getStringByKey("uaepass_dv_webview",
                        "Please allow authorization on your mobile phone logged into UAEPASS."), v -> {
                    satan.engulf(true);
                });
            return;
        }
        // Both fields are stored before the launch so handleIntent can link the returning intent
        // to this DV request.
        this.accessData = accessData;
        this.satan = satan;
        //跳app
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The target URI is built from the access token and request id.
        Uri uri = Uri.parse(UAEPassRequestModels.getRequestDVModel(accessData.accessToken, accessData.requestId));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    //获取到intent调用
    public void handleIntent(Intent intent) {
        // A missing intent or missing data counts as cancel: a pending satan gets false and the
        // state is cleared. With nothing pending, the call does nothing, and the login is not
        // resumed.
        if (intent == null || intent.getData() == null) {//没有正常返回视为取消
            if (satan != null) {
                satan.engulf(false);
                satan = null;
                accessData = null;
            }
            return;
        }
        Log.e("lib_oauth", "onNewIntent===" + intent.getDataString());
        if (satan != null) {//DV
            // Success needs two matches: the scheme must equal models.scheme and the host must
            // equal models.success_url. A matching scheme with another host gives false, and any
            // other scheme gives false.
            Uri data = Uri.parse(intent.getDataString());
            //根据返回值前2个判断是否成功
            if (TextUtils.equals(data.getScheme(), UAEPassRequestModels.models.scheme))
                satan.engulf(TextUtils.equals(data.getHost(), UAEPassRequestModels.models.success_url));
            else
                satan.engulf(false);
            // Clearing the fields stops the same result from being reported twice and sends the
            // next returning intent to the login path.
            satan = null;
            accessData = null;
        } else//登录
            UAEPassController.INSTANCE.resume(intent.getDataString());
    }
}
