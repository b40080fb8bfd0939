package com.evdatro.android.fullsdk.callback;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.evdatro.android.fullsdk.callback.result.QRScanResult;
import com.evdatro.android.fullsdk.domain.value.AuthCode;
import com.evdatro.android.fullsdk.domain.value.HostAppUser;
import com.evdatro.android.fullsdk.domain.value.Mobile;
import com.evdatro.android.fullsdk.domain.value.UID;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/*
 * useful feature from the host APP
 * */
public interface HostAppFeaturesInterface {

    /**
     * try to get the host UserInfo and show it.
     */
    public abstract void getUserInfo(UID uid, ResultCallback<HostAppUser> userInfoGot);

    /**
     * No default exists for this in HostAppFeatures, so every implementation must provide it. The
     * event data comes as an Android Bundle, unlike trackEvent's string map.
     */
    public abstract void logEvent(String eventName, Bundle eventData);

    /**
     * Attributes are string-to-string only, while countLyEvent below takes Object values in its
     * segmentation map. HostAppFeatures gives this an empty default, so events are dropped unless
     * a subclass overrides it.
     */
    public abstract void trackEvent(String eventName, Map<String, String> attributes);

    /**
     * count ly
     */
    public abstract void countLyEvent(String screen,String eventName, String key, Map<String, Object> segmentation);

    /**
     * updateHostApp(forceUpdate)
     */
    public abstract void updateHostApp(Context context, boolean forceUpdate);

    /**
     * Open a QR scanner and Get result of QR code
     */
    public abstract void openQRScanner(Activity fromActivity, ResultCallback<QRScanResult> qrScanGot);

    /**
     * Open the Contacts app for a transfer
     */
    public abstract void openContactsForTransfer(Activity fromActivity);

    /**
     * Get authCode
     */
    public abstract void getAuthCode(Activity activity, String scene, ResultCallback<AuthCode> authCodeGot);

    /**
     * Open the Contacts app to select contacts, and Get result of selected contact<br/>
     * The result will return a parameter is UserInfo(UID,value,mobile...)
     */
    public abstract void openContactsForUserInfo(Activity fromActivity, int maxPerson, List<String> preChosenUIDList, ResultCallback<List<HostAppUser>> hostAppUserGot);

    /**
     * Share (e.g. a link) with friends
     */
    public abstract void shareToFriends(Activity fromActivity, String link);

    /**
     * Transfer  to a  friend
     */
    public abstract void transferToFriend(Activity activity, Mobile friendMobile, UID friendUID);

    /**
     * open TTK WebView
     */
    public abstract void openTTKWebView(Activity activity, String url, String title);

    /**
     * open applet of banner
     */
    public abstract void openApplets(String url);

    /**
     *  device id info  collect to ttk
     */
    public abstract void deviceInfoCollect(byte sceneType, WeakReference<Activity> activityWeakReference);


}
