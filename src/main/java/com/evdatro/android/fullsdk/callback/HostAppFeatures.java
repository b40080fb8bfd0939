package com.evdatro.android.fullsdk.callback;

import android.app.Activity;

import com.evdatro.android.fullsdk.domain.value.AuthCode;
import com.evdatro.android.fullsdk.domain.value.HostAppUser;
import com.evdatro.android.fullsdk.domain.value.Mobile;
import com.evdatro.android.fullsdk.domain.value.UID;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/*
 * useful feature from the host APP
 */
public abstract class HostAppFeatures implements HostAppFeaturesInterface {

    /**
     * Every default below is an empty no-op, so a host app overrides only what it supports.
     * getUserInfo, logEvent, updateHostApp, openQRScanner and openContactsForTransfer get no
     * default here and must still be implemented. The defaults that take a ResultCallback never
     * call it, so a caller waiting on one gets no answer unless a subclass overrides it.
     */
    @Override
    public void trackEvent(String eventName, Map<String, String> attributes) {
    }

    /**
     * count ly
     */
    @Override
    public void countLyEvent(String eKey, String eventCategory, String properties, Map<String, Object> segmentation){

    }

    /**
     * Get authCode
     */
    @Override
    public void getAuthCode(Activity activity, String benefitType, ResultCallback<AuthCode> authCodeGot){

    }

    /**
     * Open the Contacts app to select contacts, and Get result of selected contact<br/>
     * The result will return a parameter is UserInfo(UID,value,mobile...)
     */
    @Override
    public void openContactsForUserInfo(Activity fromActivity, int maxPerson, List<String> preChosenUIDList, ResultCallback<List<HostAppUser>> hostAppUserGot) {
    }

    /**
     * Share (e.g. a link) with friends
     */
    @Override
    public void shareToFriends(Activity fromActivity, String link) {
    }

    /**
     * Transfer  to a  friend
     */
    @Override
    public void transferToFriend(Activity activity, Mobile friendMobile, UID friendUID){
    }

    /**
     * open TTK WebView
     */
    @Override
    public void openTTKWebView(Activity activity, String url,  String title){
    }

    /**
     * open applet of banner
     */
    @Override
    public void openApplets(String url){

    }

    /**
     *  device id info  collect to ttk
     */
    @Override
    public void deviceInfoCollect(byte sceneType, WeakReference<Activity>activityWeakReference){

    }
}
