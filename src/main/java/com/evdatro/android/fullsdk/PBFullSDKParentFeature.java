/*
 * Bridges the SDK and the host app: it keeps the host-supplied HostAppFeatures and SDKNotify
 * callbacks, forwards user lookups and analytics to them, and subscribes to bus events that need
 * app-level handling. The listeners read both fields when an event arrives, not when they are
 * registered, so the host must set both before any such event fires. checkInit throws if either is
 * still missing. Each session, token and version listener hops to the UI thread through
 * UIExecutor. It shows a dialog on the top activity when there is one, and otherwise runs the
 * follow-up at once: logging out and calling sessionExpired, reopening the home page, or asking
 * the host to update.
 */
package com.evdatro.android.fullsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.evdatro.android.env.Env;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.events.domain.event.capctrl.OpenScannerEvent;
import com.evdatro.android.fullsdk.callback.HostAppFeatures;
import com.evdatro.android.fullsdk.callback.ResultCallback;
import com.evdatro.android.fullsdk.callback.SDKNotify;
import com.evdatro.android.fullsdk.domain.value.HostAppUser;
import com.evdatro.android.fullsdk.domain.value.UID;
import com.evdatro.android.guard.domain.value.PayByFeature;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.network.domain.value.CGSAccessTokenExpired;
import com.evdatro.android.network.domain.value.CGSGuardTokenExpired;
import com.evdatro.android.network.domain.value.CGSNeedNewVersionApp;
import com.evdatro.android.network.domain.value.CGSNotWorkWithoutNewVersionApp;
import com.evdatro.android.network.domain.value.CGSSessionKickedOff;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.ralrara.android.sdk.ReportListener;
import com.ralrara.android.sdk.ReportManager;
import com.ralrara.android.sdk.model.report.ReportModel;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Objects;

public class PBFullSDKParentFeature {
    /**
     * Lazy-holder idiom: the JVM creates the instance once, on the first getInstance call, with
     * class-initialization locking making it thread-safe.
     */
    private static class LazyHolder {
        private static final PBFullSDKParentFeature instance = new PBFullSDKParentFeature();
    }

    static PBFullSDKParentFeature getInstance() {
        return LazyHolder.instance;
    }

    /**
     * Both fields stay null until the host sets them. The forwarding methods below skip their work
     * while hostAppFeatures is null.
     */
    protected HostAppFeatures hostAppFeatures;
    protected SDKNotify sdkNotify;

    void setHostAppFeatures(HostAppFeatures hostAppFeatures) {
        // The first non-null value wins. Later calls are ignored, so the implementation cannot be
        // swapped after setup.
        if (this.hostAppFeatures == null) {
            this.hostAppFeatures = hostAppFeatures;
            PBFullSDKLogger.log("companion.hostAppFeatures set");
        }
    }

    void setSdkNotify(SDKNotify notify) {
        if (this.sdkNotify == null) {
            this.sdkNotify = notify;
            PBFullSDKLogger.log("companion.sdkNotify set");
        }
    }

    /**
     * The application is captured only to supply a context for updateHostApp when no activity is
     * on screen.
     */
    void initAfterSet(Application application) {
        // Resolves the registered SDKApi through ApiUtils and scans from the top activity. The
        // event is dropped when no activity is showing.
        EVBus.getInstance().watchForever(OpenScannerEvent.class).trigger(event -> UIExecutor.submit(() -> {
            Activity topActivity = ActivityUtils.getTopActivity();
            if (topActivity != null) {
                ApiUtils.getApi(SDKApi.class).scan(topActivity);
            }
        }));

        // Only the name-plus-bundle callback is forwarded, and it goes to logEvent. The model and
        // user-id callbacks do nothing.
        ReportManager.getInstance().setReportListener(new ReportListener() {
            @Override
            public void report(ReportModel reportModel) {

            }

            @Override
            public void setUserId(String s) {

            }

            @Override
            public void report(String s, Bundle bundle) {
                logEvent(s, bundle);
            }
        });

        EVBus.getInstance().watchForever(CGSSessionKickedOff.class).trigger(sessionKickedOff -> {
            // The Hundun session is logged out straight away on the listener's thread. The SDK
            // logout and sessionExpired wait until the user taps OK on the dialog showing the
            // server message.
            HundunSDK.sessionApi.logout();
            UIExecutor.submit(() -> {
                Activity topActivity = ActivityUtils.getTopActivity();
                if (topActivity != null) {
                    DialogUtils.showDialog(topActivity, sessionKickedOff.responseHeader.msg,
                            topActivity.getString(R.string.widget_ok), v -> {
                                PBFullSDK.getInstance().logout();
                                sdkNotify.sessionExpired();
                            });
                } else {
                    PBFullSDK.getInstance().logout();
                    sdkNotify.sessionExpired();
                }
            });
        });

        // An expired access token gets no dialog. The SDK logs out and notifies the host directly.
        EVBus.getInstance().watchForever(CGSAccessTokenExpired.class).trigger(accessTokenExpired -> UIExecutor.submit(() -> {
            PBFullSDK.getInstance().logout();
            sdkNotify.sessionExpired();
        }));

        EVBus.getInstance().watchForever(CGSGuardTokenExpired.class).trigger(guardTokenExpired -> {
            PBFullSDKLogger.log("receive CGSGuardTokenExpired");
            // The Env copy and the Hundun copy of the guard token are both cleared before any UI
            // work.
            Env.clearGuardToken();
            HundunSDK.GuardApi.clearGuardToken();
            UIExecutor.submit(() -> {
                Activity topActivity = ActivityUtils.getTopActivity();
                if (topActivity != null) {
                    // Server-provided strings are looked up by key, with the bundled resource as
                    // the fallback text.
                    String msg = StringResource.getStringByKey("guard_token_expired_tips", topActivity.getString(R.string.guard_token_expired_tips));
                    String btnStr = StringResource.getStringByKey("guard_token_expired_btn", topActivity.getString(R.string.widget_ok));
                    // When another dialog is already showing, nothing happens: no prompt appears
                    // and the home page is not reopened.
                    if (!DialogUtils.isShowing) {
                        DialogUtils.showDialog(topActivity, msg, btnStr, v -> handleCGSGuardTokenExpired());
                    }
                } else {
                    handleCGSGuardTokenExpired();
                }
            });
        });

        EVBus.getInstance().watchForever(CGSNeedNewVersionApp.class).trigger(cgsNeedNewVersionApp -> {
            // The trace code is appended in brackets when present. For example, msg "Please
            // update" with trace code "x1" gives "Please update[x1]", and with no trace code gives
            // just "Please update".
            String errorMsg = cgsNeedNewVersionApp.responseHeader.msg + cgsNeedNewVersionApp.responseHeader.traceCode.map(t -> "[" + t + "]").getOrElse(() -> "");
            UIExecutor.submit(() -> {
                Activity topActivity = ActivityUtils.getTopActivity();
                if (topActivity != null) {
                    DialogUtils.showDialog(topActivity, errorMsg, topActivity.getString(R.string.widget_ok),
                            v -> hostAppFeatures.updateHostApp(topActivity, false));
                } else {
                    // With no activity on screen, the application context is passed and the update
                    // is not forced.
                    hostAppFeatures.updateHostApp(application.getApplicationContext(), false);
                }
            });
        });
        // Same flow as the listener above, but updateHostApp receives true, so the update is
        // forced.
        EVBus.getInstance().watchForever(CGSNotWorkWithoutNewVersionApp.class).trigger(cgsNotWorkWithoutNewVersionApp -> {
            String errorMsg = cgsNotWorkWithoutNewVersionApp.responseHeader.msg + cgsNotWorkWithoutNewVersionApp.responseHeader.traceCode.map(t -> "[" + t + "]").getOrElse(() -> "");
            UIExecutor.submit(() -> {
                Activity topActivity = ActivityUtils.getTopActivity();
                if (topActivity != null) {
                    DialogUtils.showDialog(topActivity, errorMsg, topActivity.getString(R.string.widget_ok),
                            v -> hostAppFeatures.updateHostApp(topActivity, true));
                } else {
                    hostAppFeatures.updateHostApp(application.getApplicationContext(), true);
                }
            });
        });
    }

    /**
     * Recovers from an expired guard token by reopening the SDK home page.
     */
    private void handleCGSGuardTokenExpired() {
        PBFullSDKLogger.log("handleCGSGuardTokenExpired");
        PBFullSDK.getInstance().openHomePage();
    }

    /**
     * When hostAppFeatures is null the callback is never invoked, but the uid is still logged.
     */
    void getUserInfo(UID uid, ResultCallback<HostAppUser> hostAppUserGot) {
        if (hostAppFeatures != null) {
            hostAppFeatures.getUserInfo(uid, hostAppUserGot);
        }
        PBFullSDKLogger.log("getUserInfo: " + uid.value);
    }

    void logEvent(String eventName, Bundle bundle) {
        if (hostAppFeatures != null) {
            hostAppFeatures.logEvent(eventName, bundle);
        }
    }

    void trackEvent(String event, Map<String, String> paramsMap) {
        if (hostAppFeatures != null) {
            hostAppFeatures.trackEvent(event, paramsMap);
        }
    }

    void countLyEvent(String page, String event, String element, Map<String, Object> params) {
        if (hostAppFeatures != null) {
            hostAppFeatures.countLyEvent(page, event, element, params);
        }
    }

    void deviceInfoCollect(byte rootSceneMode, WeakReference<Activity> weakReference) {
        if (hostAppFeatures != null) {
            hostAppFeatures.deviceInfoCollect(rootSceneMode, weakReference);
        }
    }

    void operationRecord(PayByFeature payByFeature) {
    }

    /**
     * Throws NullPointerException with a message naming the missing field. sdkNotify is checked
     * first.
     */
    void checkInit() {
        Objects.requireNonNull(sdkNotify, "sdkNotify has not been initialized, please invoke PBFullSDK#init");
        Objects.requireNonNull(hostAppFeatures, "hostAppFeatures has not been initialized, please invoke PBFullSDK#init");
    }
}
