package com.evdatro.android.transfer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.evdatro.android.fullsdk.AppUser;
import com.evdatro.android.fullsdk.SDKApi;
import com.evdatro.android.fullsdk.Uid;
import com.evdatro.android.fullsdk.UserAvatar;
import com.evdatro.android.fullsdk.UserName;
import com.evdatro.android.unbreakable.Satan;
import com.evdatro.android.unbreakable.Tuple2;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.State;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The host app's side of the SDK for tests that open their page without starting the SDK (the
 * SDK-entry tests start it through SdkHost, and the program's SDKApiImpl hands these calls on to the
 * host's HostAppFeatures): it knows the backend's users by uid and name, and the contacts a test
 * hands it; it opens nothing of its own.
 */
public class TestHostApp extends SDKApi {
    /** What openContactsForUserInfo answers: the contacts the user picks. */
    public static final List<AppUser> picked = new ArrayList<>();

    public static AppUser user(State.User u) {
        return new AppUser(Uid.with(u.uid), u.mobile, UserAvatar.withNone(), UserName.with(u.name));
    }

    @Override
    public void getUserInfo(String uid, Callback hostAppUserGot) {
        State.User u = Backend.state().users.get(uid);
        hostAppUserGot.onResult(u == null ? null : user(u));
    }

    @Override
    public void openContactsForUserInfo(Activity fromActivity, int maxPeople, List<Uid> chosenList, Satan<List<AppUser>> hostAppUserGot) {
        hostAppUserGot.engulf(new ArrayList<>(picked));
    }

    @Override
    public void startGuard(Context context, Satan<Tuple2<Boolean, String>> callback) {
    }

    @Override
    public void scan(Activity fromActivity) {
    }

    @Override
    public void sdkLogout() {
    }

    @Override
    public void sessionExpired() {
    }

    @Override
    public void shareToFriends(Activity fromActivity, String shareContent) {
    }

    @Override
    public void openContactsForTransfer() {
    }

    @Override
    public void openContactsForTransfer(Activity fromActivity) {
    }

    @Override
    public void logEvent(String eventName, Bundle bundle) {
    }

    @Override
    public void trackEvent(String event, Map<String, String> paramsMap) {
    }

    @Override
    public void countLyEvent(String page, String event, String element, Map<String, Object> params) {
    }

    @Override
    public void deviceInfoCollect(byte rootSceneMode, WeakReference<Activity> weakReference) {
    }

    @Override
    public void transferToFriend(Activity fromActivity, String friendMobile, String friendUID) {
    }

    @Override
    public void updateHostApp(boolean isForceUpdate) {
    }

    @Override
    public void openApplets(Activity fromActivity, String params) {
    }

    @Override
    public void openTTKWebView(Activity fromActivity, String webViewId, String params) {
    }

    @Override
    public void openApplets(String params) {
    }

    @Override
    public void getAuthCode(Activity fromActivity, String authToken, AuthCodeCallback authCodeCallback) {
    }
}
