/*
 * Reacts to server error codes 401, 403, 409, 505, 605 and 609. Each handler first asks
 * AntiShake.check with its own key and stops if that returns true. It then clears login or guard
 * state and posts UI work through UIExecutor. That work shows a one-button dialog on the top
 * activity, or takes the follow-up action directly when no activity is on top.
 */
package com.evdatro.android.product.baseline.init.listener;

import android.app.Activity;

import com.evdatro.android.env.Env;
import com.evdatro.android.fullsdk.PBFullSDK;
import com.evdatro.android.fullsdk.R;
import com.evdatro.android.fullsdk.SDKApi;
import com.evdatro.android.fullsdk.api.BaseLineApi;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.network.domain.value.CGSResponseHeader;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.oneclick.AntiShake;

public class HttpCommonError {
    /**
     * Logout runs on the caller's thread before the UI task is queued. Session expiry waits for
     * the dialog button, or happens immediately when there is no top activity.
     */
    public static void error409(CGSResponseHeader header) {
        if (AntiShake.check("error409")) {
            return;
        }
        ApiUtils.getApi(BaseLineApi.class).logout();

        UIExecutor.submit(() -> {
            Activity topActivity = ActivityUtils.getTopActivity();
            if (topActivity != null) {
                DialogUtils.showDialog(topActivity, header.msg, topActivity.getString(R.string.widget_ok), v -> {
                    ApiUtils.getApi(SDKApi.class).sessionExpired();
                });
            } else {
                ApiUtils.getApi(SDKApi.class).sessionExpired();
            }
        });
    }

    /**
     * Logout and sessionExpired both run inside the UI task, in that order. No dialog is shown.
     */
    public static void error401() {
        if (AntiShake.check("error401")) {
            return;
        }
        UIExecutor.submit(() -> {
            ApiUtils.getApi(BaseLineApi.class).logout();
            ApiUtils.getApi(SDKApi.class).sessionExpired();
        });
    }

    /**
     * Reuses error401 and its "error401" key, so a 403 and a 401 arriving together are checked
     * under the same key.
     */
    public static void error403() {
        error401();
    }

    public static void error609() {
        if (AntiShake.check("error609")) {
            return;
        }
        // Both guard-token stores are cleared synchronously, before any dialog.
        Env.clearGuardToken();
        HundunSDK.GuardApi.clearGuardToken();

        UIExecutor.submit(() -> {
            Activity topActivity = ActivityUtils.getTopActivity();
            if (topActivity != null) {
                // The server-driven strings are looked up by key, with the bundled resources as
                // defaults.
                String tips = StringResource.getStringByKey("guard_token_expired_tips", topActivity.getString(R.string.guard_token_expired_tips));
                String btn = StringResource.getStringByKey("guard_token_expired_btn", topActivity.getString(R.string.widget_ok));
                // If another DialogUtils dialog is already up, this one is skipped and
                // openHomePage is not called.
                if (!DialogUtils.isShowing) {
                    DialogUtils.showDialog(topActivity, tips, btn, v -> {
                        PBFullSDK.getInstance().openHomePage();
                    });
                }
            } else {
                PBFullSDK.getInstance().openHomePage();
            }
        });
    }


    public static void error505(CGSResponseHeader header) {
        if (AntiShake.check("error505")) {
            return;
        }
        // The trace code is appended in brackets when present. For example, msg "Update required"
        // with traceCode "x1" gives "Update required[x1]"; with no trace code it gives "Update
        // required".
        String message = header.msg + header.traceCode.map(traceCode -> "[" + traceCode + "]").getOrElse(() -> "");
        UIExecutor.submit(() -> {
            Activity activity = ActivityUtils.getTopActivity();
            if (activity != null) {
                DialogUtils.showDialog(activity, message, activity.getString(R.string.widget_ok), v -> {
                    ApiUtils.getApi(SDKApi.class).updateHostApp(true);
                });

            } else {
                ApiUtils.getApi(SDKApi.class).updateHostApp(true);
            }
        });
    }

    /**
     * Same flow as error505, except updateHostApp receives false instead of true.
     */
    public static void error605(CGSResponseHeader header) {
        if (AntiShake.check("error605")) {
            return;
        }
        String message = header.msg + header.traceCode.map(traceCode -> "[" + traceCode + "]").getOrElse(() -> "");
        UIExecutor.submit(() -> {
            Activity activity = ActivityUtils.getTopActivity();
            if (activity != null) {
                DialogUtils.showDialog(activity, message, activity.getString(R.string.widget_ok), v -> {
                    ApiUtils.getApi(SDKApi.class).updateHostApp(false);
                });

            } else {
                ApiUtils.getApi(SDKApi.class).updateHostApp(false);
            }
        });
    }

}
