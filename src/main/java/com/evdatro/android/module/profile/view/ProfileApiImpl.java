/*
 * Implements ProfileApi by turning each profile action into Android navigation. Most methods build
 * an explicit Intent and start an activity, some with a request code so the calling activity gets
 * the outcome in onActivityResult, and several screens are handed to the ProfileApiFlavor held in
 * flavor. The password flows forgetPwd and modifyPwd run their server checks on BackendExecutor
 * and return to the UI through UIExecutor or ThreadUtils. They pass a freshly generated token
 * through identity verification to the next screen. These flows call finishLoading on each shown
 * branch before showing the next dialog, toast or screen.
 */
package com.evdatro.android.module.profile.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.api.OauthBindApi;
import com.evdatro.android.hundun.dto.identify.IdentifyEventType;
import com.evdatro.android.hundun.dto.identify.IdentifyResultType;
import com.evdatro.android.hundun.dto.login.OauthItem;
import com.evdatro.android.hundun.dto.login.OauthItemListRsp;
import com.evdatro.android.hundun.dto.pwd.AccountPasswordResetInit;
import com.evdatro.android.hundun.dto.pwd.AccountPasswordResetResp;
import com.evdatro.android.hundun.dto.pwd.PasswordState;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.module.profile.view.account.AccountActivity;
import com.evdatro.android.module.profile.view.address.AddressCityActivity;
import com.evdatro.android.module.profile.view.address.ShippingAddressActivity;
import com.evdatro.android.module.profile.view.facepay.FacePayActivity;
import com.evdatro.android.module.profile.view.facepay.FacePayLivenessActivity;
import com.evdatro.android.module.profile.view.mobile.MobileChangeActivity;
import com.evdatro.android.module.profile.view.mobile.MobileInitActivity;
import com.evdatro.android.module.profile.view.password.modify.ModifyPwdActivity;
import com.evdatro.android.module.profile.view.password.reset.ResetPwdActivity;
import com.evdatro.android.module.profile.view.password.set.SetPwdActivity;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.profile.api.ProfileApi;
import com.evdatro.android.profile.domain.value.account.PartnerMark;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.Map;
import java.util.UUID;

public class ProfileApiImpl extends ProfileApi {

    /**
     * openMe, settings, language, about and shortcutSettings forward to this object unchanged, so
     * their behaviour lives entirely in ProfileApiFlavor.
     */
    ProfileApiFlavor flavor = new ProfileApiFlavor();

    @Override
    public void openMe(Activity activity) {
        flavor.openMe(activity);
    }

    @Override
    public void settings(Activity activity) {
        flavor.settings(activity);
    }

    /**
     * Forwards to securitySetting(activity), which in turn passes a null options string, so the
     * security screen opens with no extras.
     */
    @Override
    public void secuitySetting(Activity activity) {
        securitySetting(activity);
    }

    @Override
    public void securitySetting(Activity activity){
        securitySetting(activity, null);
    }

    /**
     * profileTherd is an optional JSON object string, and only its OPEN_SECURITY_SWITCH entry is
     * copied into the intent for PayPaymentActivity, converted with String.valueOf. For example
     * '{"OPEN_SECURITY_SWITCH":true}' yields the extra "true". Other keys are ignored, and a null
     * or empty string starts the screen with no extra.
     */
    @Override
    public void securitySetting(Activity activity, @Nullable String profileTherd) {
        Intent securitySettingIntent = new Intent(activity, PayPaymentActivity.class);
        if(!TextUtils.isEmpty(profileTherd))
        {
            // Parsing into a raw Map lets Gson pick the value types, so a numeric switch such as 1
            // comes back as a Double and is passed on as "1.0".
            Map<String,Object> map = new Gson().fromJson(profileTherd,Map.class);
            if(map.containsKey("OPEN_SECURITY_SWITCH")){
                securitySettingIntent.putExtra("OPEN_SECURITY_SWITCH",String.valueOf(map.get("OPEN_SECURITY_SWITCH")));
            }
        }
        activity.startActivity(securitySettingIntent);
    }

    @Override
    public void facepay(Activity activity) {
        Intent facepayIntent = new Intent(activity, FacePayActivity.class);
        activity.startActivity(facepayIntent);
    }

    @Override
    public void facepayLiveness(Activity activity) {
        Intent facepayIntent = new Intent(activity, FacePayLivenessActivity.class);
        // Request code 110 is what the caller's onActivityResult receives when the liveness screen
        // returns.
        activity.startActivityForResult(facepayIntent, 110);
    }

    @Override
    public void account(Activity activity) {
        Intent accountintent = new Intent(activity, AccountActivity.class);
        activity.startActivity(accountintent);
    }

    @Override
    public void shippingAddress(Activity activity) {
        Intent shippingAddressIntent = new Intent(activity, ShippingAddressActivity.class);
        // This and chooseAddress both use request code 2002, so a caller that starts both can't
        // tell their results apart by the code alone.
        activity.startActivityForResult(shippingAddressIntent, 2002);
    }

    @Override
    public void chooseAddress(Activity activity) {
        Intent intent = new Intent(activity, AddressCityActivity.class);
        activity.startActivityForResult(intent, 2002);
    }

    @Override
    public void language(Activity activity) {
        flavor.language(activity);
    }

    @Override
    public void about(Activity activity) {
        flavor.about(activity);
    }

    @Override
    public void cards(Activity activity) {

    }


    @Override
    public void forgetPwd(Activity activity) {
        forgetPwd(activity,null);
    }

    /**
     * phoneNo is optional and only forwarded: it goes into the reset-init request and into the
     * PHONE extra of ResetPwdActivity, so null passes through as null.
     */
    @Override
    public void forgetPwd(Activity activity, @Nullable String phoneNo) {
        LoadingDialog.showLoading(activity, null, false);
        // The random UUID without hyphens gives a 32-character hex token. The same value is sent
        // with the init request and later handed to ResetPwdActivity as TOKEN, so both steps carry
        // it.
        String token = UUID.randomUUID().toString().replace("-", "");
        AccountPasswordResetInit resetInit=new AccountPasswordResetInit(token);
        resetInit.phoneNo=phoneNo;
        BackendExecutor.submit(() -> {
                    ApiResult<PasswordState> paymentPwdSetCheckApiResult = null;
                    // Session availability decides whether the server is asked if a payment
                    // password exists; a result with no right value counts as false.
                    Boolean sessionValid = HundunSDK.sessionApi.isAvailable().rightValue().getOrElse(false);
                    if (sessionValid) {
                        paymentPwdSetCheckApiResult= HundunSDK.passwordApi.paymentPwdSetCheck();
                    }else
                    {
                        // without a session, assume a password is set and go straight to reset
                        PasswordState   passwordState=new PasswordState();
                        passwordState.set=true;
                        paymentPwdSetCheckApiResult=ApiResult.lift(passwordState);
                    }
                    paymentPwdSetCheckApiResult.onSuccess(__ -> {
                        // Anything other than an explicit true means no password. The loading
                        // dialog is dismissed on the UI thread and the user is offered
                        // SetPwdActivity instead, and the return abandons the reset flow.
                        if (__.set!=true) {
                            ThreadUtils.runOnUiThread(() -> {
                                LoadingDialog.finishLoading();
                                DialogUtils.showDialog(activity, StringResource.getStringByKey("/sdk/me/security/no_pwd", com.evdatro.android.fido.R.string.fido_no_pwd),
                                        StringResource.getStringByKey("/sdk/me/security/dialog_cancel", "Cancel"),
                                        StringResource.getStringByKey("/sdk/me/security/set_camel", "Set"), true, null,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The fast-click guard keeps a quick double tap from
                                                // starting SetPwdActivity twice.
                                                if (CheckClickUtil.isFastClick()) return;
                                                setPwd(activity);
                                            }
                                        });
                            });
                            return;
                        }
                        // The reset init call is made on the backend thread, and only its finished
                        // result is carried into the UIExecutor block for display.
                        ApiResult<AccountPasswordResetResp> paymentPwdResetInitApiResult = HundunSDK.passwordApi.paymentPwdResetInit(resetInit);
                        UIExecutor.submit(() -> {
                            LoadingDialog.finishLoading();
                            // The server's identifyHint drives the FORGET_PASSWORD verification.
                            // Only a pass opens ResetPwdActivity, carrying the ticket from the
                            // init response plus the phone and token, with request code 104 so the
                            // caller learns the outcome. Any other verification result ends the
                            // flow with nothing shown.
                            paymentPwdResetInitApiResult.onSuccess(passwordResetResp ->
                                    HundunSDK.identifyApi.launch(IdentifyEventType.FORGET_PASSWORD, passwordResetResp.identifyHint,
                                            identifyResult -> {
                                                if (identifyResult.result == IdentifyResultType.pass) {
                                                    Intent intent = new Intent(activity, ResetPwdActivity.class);
                                                    intent.putExtra("TICKET", passwordResetResp.ticket);
                                                    intent.putExtra("PHONE", phoneNo);
                                                    intent.putExtra("TOKEN", token);
                                                    activity.startActivityForResult(intent, 104);
                                                }
                                            }));
                            paymentPwdResetInitApiResult.onError(error -> {
                                    LoadingDialog.finishLoading();
                                    // Error code 91001 gets a dialog instead of a toast; a missing
                                    // code defaults to "0" and so falls through to the toast.
                                    // Inside PayPaymentActivity the entrance view is updated from
                                    // the error first. Anywhere else the dialog's button hands any
                                    // riskUrl to CapCtrl.processData.
                                    if (TextUtils.equals("91001",error.code.getOrElse("0"))){
                                        if(activity instanceof PayPaymentActivity){
                                            PayPaymentActivity payActivity = (PayPaymentActivity) activity;
                                            payActivity.updateEntranceView(error);
                                            DialogUtils.showDialog(payActivity, error.show());
                                        }else{
                                            DialogUtils.showDialog(activity, error.message.getOrElse(""),__v -> {
                                                error.riskUrl.foreach(CapCtrl::processData);
                                            });
                                        }
                                    }else{
                                    ToastUtils.showLong(error.show());
                                }
                            });
                        });
                    });
                    // A failed password-state check dismisses the loading dialog and shows the
                    // error as a long toast.
                    paymentPwdSetCheckApiResult.onError(__ -> UIExecutor.submit(() -> {
                        LoadingDialog.finishLoading();
                        ToastUtils.showLong(__.show());
                    }));
                }
        );
    }

    /**
     * Unlike forgetPwd there is no session check here: the password state is always fetched from
     * the server, and the locked flag is tested before the set flag.
     */
    @Override
    public void modifyPwd(Activity activity) {
        LoadingDialog.showLoading(activity, null, false);
        BackendExecutor.submit(() -> {
            ApiResult<PasswordState> paymentPwdSetCheckApiResult = HundunSDK.passwordApi.paymentPwdSetCheck();
            paymentPwdSetCheckApiResult.onSuccess(__ -> {
                // For a locked password the modify flow stops here. The dialog's confirm button
                // calls forgetPwd(activity), which starts the reset flow with a null phone number.
                if (__.locked) {
                    UIExecutor.submit(() -> {
                        LoadingDialog.finishLoading();
                        DialogUtils.showDialog(activity, StringResource.getStringByKey("/sdk/me/security/pwd_lock", R.string.pxr_sdk_pwd_lock),
                                StringResource.getStringByKey("/sdk/me/security/dialog_cancel", R.string.pxr_sdk_country_code_dialog_cancel),
                                StringResource.getStringByKey("/sdk/me/security/set_camel", R.string.pxr_sdk_set_camel), true, null, v -> {
                                        if (CheckClickUtil.isFastClick()) return;
                                        forgetPwd(activity);
                                    });
                    });
                } else {
                    if (__.set!=true) {
                        ThreadUtils.runOnUiThread(() -> {
                            LoadingDialog.finishLoading();
                            DialogUtils.showDialog(activity, StringResource.getStringByKey("/sdk/me/security/no_pwd", com.evdatro.android.fido.R.string.fido_no_pwd),
                                    StringResource.getStringByKey("/sdk/me/security/dialog_cancel", "Cancel"),
                                    StringResource.getStringByKey("/sdk/me/security/set_camel", "Set"), true, null,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (CheckClickUtil.isFastClick()) return;
                                            setPwd(activity);
                                        }
                                    });
                        });
                        return;
                    }
                    // A fresh token for each call is sent with the modify init request and passed
                    // to ModifyPwdActivity as TOKEN alongside the returned ticket.
                    String token = UUID.randomUUID().toString().replace("-", "");
                    ApiResult<AccountPasswordResetResp> modifyInit = HundunSDK.passwordApi.paymentPwdModifyInit(new AccountPasswordResetInit(token));
                    UIExecutor.submit(() -> {
                        LoadingDialog.finishLoading();
                        modifyInit.onSuccess(passwordResetResp ->
                                HundunSDK.identifyApi.launch(IdentifyEventType.CHANGE_PASSWORD, passwordResetResp.identifyHint,
                                        identifyResult -> {
                                                if (identifyResult.result == IdentifyResultType.pass) {
                                                    Intent intent = new Intent();
                                                    intent.putExtra("TICKET", passwordResetResp.ticket);
                                                    intent.putExtra("TOKEN", token);
                                                    intent.setClass(activity, ModifyPwdActivity.class);
                                                    // Started without a request code, so unlike the
                                                    // reset and set screens, the caller gets no result
                                                    // back from the modify screen.
                                                    activity.startActivity(intent);
                                                }
                                        }));
                        // Handled as in forgetPwd: code 91001 shows a dialog (with the
                        // PayPaymentActivity or riskUrl handling), and any other error shows a
                        // long toast.
                        modifyInit.onError(error -> {
                                LoadingDialog.finishLoading();
                                if (TextUtils.equals("91001",error.code.getOrElse("0"))){
                                    if(activity instanceof PayPaymentActivity){
                                        PayPaymentActivity payActivity = (PayPaymentActivity) activity;
                                        payActivity.updateEntranceView(error);
                                        DialogUtils.showDialog(payActivity, error.show());
                                    }else {
                                        DialogUtils.showDialog(activity, error.message.getOrElse(""),__v -> {
                                            error.riskUrl.foreach(CapCtrl::processData);
                                        });
                                    }
                                }else{
                                    ToastUtils.showLong(error.show());
                                }
                        });
                    });
                }
            });
            paymentPwdSetCheckApiResult.onError(__ -> UIExecutor.submit(() -> {
                LoadingDialog.finishLoading();
                ToastUtils.showLong(__.show());
            }));
        });
    }

    @Override
    public void setPwd(Activity activity) {
        Intent setIntent = new Intent(activity, SetPwdActivity.class);
        // Request code 106 lets the caller react when SetPwdActivity returns; both password flows
        // offer this screen when no password is set.
        activity.startActivityForResult(setIntent, 106);
    }

    @Override
    public void mobileChange(Activity activity, Intent intent) {
        // The caller's Intent object is retargeted in place, so any extras it already carries
        // reach MobileChangeActivity.
        intent.setClass(activity, MobileChangeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void mobileChange(Activity activity) {
        // Looks up the user's partner bindings on an IO thread and opens MobileInitActivity for
        // the binding whose partnerMark is the phone-number mark, passing that OauthItem as the
        // "OauthItem" extra.
        LoadingDialog.showLoading(activity, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<OauthItemListRsp>>() {
            @Override
            public ApiResult<OauthItemListRsp> doInBackground() throws Throwable {
                return OauthBindApi.inst.queryPartnerBind();
            }

            @Override
            public void onSuccess(ApiResult<OauthItemListRsp> apiResult) {
                LoadingDialog.finishLoading();
                // A failed lookup only shows a long toast after the loading dialog is dismissed.
                apiResult.onError(err -> ToastUtils.showLong(err.show()));
                apiResult.onSuccess(__ -> {
                        // With no binding list, or no phone-number entry in it, the loading dialog
                        // is already dismissed and nothing else happens.
                        if (__.authClientInfos == null) {
                            return;
                        }
                        for (OauthItem authClientInfo : __.authClientInfos) {
                            // Calling equals on the constant means an entry with a null
                            // partnerMark simply fails to match. The break means only the first
                            // matching entry opens a screen.
                            if (PartnerMark.phoneNumber.value.equals(authClientInfo.partnerMark)) {
                                Intent mobileNumberIntent = new Intent(activity, MobileInitActivity.class);
                                mobileNumberIntent.putExtra("OauthItem", authClientInfo);
                                activity.startActivity(mobileNumberIntent);
                                break;
                            }
                        }
                });
            }
        });
    }

    @Override
    public void shortcutSettings(Activity activity) {
        flavor.shortCutSettings(activity);
    }
}
