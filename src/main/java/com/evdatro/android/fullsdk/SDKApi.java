/*
 * Declares the abstract contract the SDK exposes to the rest of the program. It covers guard
 * start-up, scanning, logout and session expiry, host user lookups and contact pickers, analytics
 * forwarding, host updates, applets, web views and auth codes. Callers fetch the registered
 * implementation with ApiUtils.getApi(SDKApi.class), as the parent feature does for scanning.
 */
package com.evdatro.android.fullsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.evdatro.android.unbreakable.Satan;
import com.evdatro.android.unbreakable.Tuple2;
import com.evdatro.lego.android.base.utils.ApiUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public abstract class SDKApi extends ApiUtils.BaseApi {
    public static final String ApiName = "sdk";

    /**
     * The callback receives a pair of a Boolean and a String from the guard request.
     */
    public abstract void startGuard(Context context, Satan<Tuple2<Boolean, String>> callback);

    public abstract void scan(Activity fromActivity);

    public abstract void sdkLogout();

    public abstract void sessionExpired();

    public abstract void shareToFriends(Activity fromActivity, String shareContent);

    public abstract void getUserInfo(String uid, Callback hostAppUserGot);

    /**
     * Replaced by the overload that takes the starting activity explicitly.
     */
    @Deprecated
    public abstract void openContactsForTransfer();

    public abstract void openContactsForTransfer(Activity fromActivity);

    /**
     * maxPeople caps the selection. chosenList carries users already picked, and the chosen users
     * come back through hostAppUserGot.
     */
    public abstract void openContactsForUserInfo(Activity fromActivity, int maxPeople, List<Uid> chosenList, Satan<List<AppUser>> hostAppUserGot);

    public abstract void logEvent(String eventName, Bundle bundle);

    public abstract void trackEvent(String event, Map<String, String> paramsMap);

    public abstract void countLyEvent(String page, String event, String element, Map<String, Object> params);

    public abstract void deviceInfoCollect(byte rootSceneMode, WeakReference<Activity> weakReference);

    public abstract void transferToFriend(Activity fromActivity, String friendMobile, String friendUID);

    public abstract void updateHostApp(boolean isForceUpdate);

    public abstract void openApplets(Activity fromActivity, String params);

    public abstract void openTTKWebView(Activity fromActivity, String webViewId, String params);

    /**
     * Variant with no starting activity.
     */
    public abstract void openApplets(String params);

    public abstract void getAuthCode(Activity fromActivity, String authToken, AuthCodeCallback authCodeCallback);

    /**
     * Receives the auth code string produced by the host.
     */
    public interface AuthCodeCallback {
        void onResult(String authCode);
    }

    /**
     * Receives the single user produced by a getUserInfo lookup.
     */
    public interface Callback {
        void onResult(AppUser hostAppUser);
    }
}
