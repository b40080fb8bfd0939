/*
 * Registers two callbacks with HundunSDK.identifyApi so that identification steps raised by the
 * SDK open screens in the app. The first callback maps each identify method to an activity and
 * starts it from the current top activity. For live detection, it first fetches a config on an IO
 * task and starts the live screen whether or not that fetch succeeds. The second callback receives
 * a string and answers through memoResult, either after a dialog click or automatically when the
 * string is empty. Neither callback does anything when there is no top activity.
 */
package com.evdatro.android.rskidf.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.kyc.LiveDetectConfigResp;
import com.evdatro.android.rskidf.activity.IdentifyRandomChargeActivity;
import com.evdatro.android.rskidf.activity.PaybyEidActivity;
import com.evdatro.android.rskidf.activity.PaybyLiveActivity;
import com.evdatro.android.rskidf.activity.PaybyOtpActivity;
import com.evdatro.android.rskidf.activity.PwdActivity;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;

public class IdentifyLister {

    public static void init() {
        HundunSDK.identifyApi.observer(identifyMethod -> {
                Intent intent = new Intent();
                Activity context = ActivityUtils.getTopActivity();
                // With no top activity the request is dropped silently, so no screen opens and
                // nothing is reported back to the SDK.
                if (null == context) {
                    return;
                }
                switch (identifyMethod) {
                    case EID:
                        intent.setClass(context, PaybyEidActivity.class);
                        context.startActivity(intent);
                        break;
                    case OTP:
                        intent.setClass(context, PaybyOtpActivity.class);
                        context.startActivity(intent);
                        break;
                    case LIVE_DETECT:
                        // The live screen is started only from the task callbacks, after the
                        // config request finishes. All three outcomes (success, error result,
                        // thrown exception) start PaybyLiveActivity.
                        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<LiveDetectConfigResp>>() {
                            @Override
                            public ApiResult<LiveDetectConfigResp> doInBackground() throws Throwable {
                                return HundunSDK.kycApi.liveDetectConfig("IDENTITY");
                            }

                            @Override
                            public void onSuccess(ApiResult<LiveDetectConfigResp> resp) {
                                //获取参数失败也要能完成lib_kyc的认证，所以这里不拦截
                                resp.onSuccess(__ -> {

                                    intent.setClass(context, PaybyLiveActivity.class);
                                    // Only a successful config response is attached under this
                                    // extra key, so PaybyLiveActivity has to handle its absence.
                                    intent.putExtra("intent_identify_verify_live_bean", __);
                                    context.startActivity(intent);
                                });
                                resp.onError(__ -> {
                                    intent.setClass(context, PaybyLiveActivity.class);
                                    context.startActivity(intent);
                                });
                            }

                            @Override
                            public void onFail(Throwable t) {
                                super.onFail(t);
                                intent.setClass(context, PaybyLiveActivity.class);
                                context.startActivity(intent);

                            }
                        });
                        break;
                    case PASSWORD:
                        intent.setClass(context, PwdActivity.class);
                        context.startActivity(intent);
                        break;
                    case RANDOM_CHARGE:
                        intent.setClass(context, IdentifyRandomChargeActivity.class);
                        context.startActivity(intent);
                        break;
                    // Any other identify method is ignored and nothing is reported back to the
                    // SDK.
                    default:
                        break;
                }
        }, s -> {
                Activity activity = ActivityUtils.getTopActivity();
                if (null != activity) {
                    // TextUtils.isEmpty is true for both null and the empty string, so either one
                    // skips the dialog.
                    if (!TextUtils.isEmpty(s)) {
                        // The first click listener logs a cancel and reports false; the second
                        // reports true.
                        DialogUtils.showDialog(activity, s, null, null, true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("LIB_RSK", "用户取消");
                                HundunSDK.identifyApi.memoResult(false);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HundunSDK.identifyApi.memoResult(true);
                            }
                        });
                    } else {
                        // With no text to show, true is reported after a 100 ms delay posted to
                        // the main looper rather than inside the callback itself.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                HundunSDK.identifyApi.memoResult(true);
                            }
                        },100L);
                    }
                }
        });
    }
}
