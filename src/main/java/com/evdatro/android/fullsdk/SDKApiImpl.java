/*
 * Implements the SDK API mostly by delegation to the host's HostAppFeatures, reached through
 * PBFullSDK's parent feature. Along the way it converts between the SDK's public values (Uid,
 * AppUser, UserAvatar, UserName) and the host-side ones (UID, HostAppUser, Mobile). Analytics and
 * device calls go through the parent feature's null-checked wrappers. Direct hostAppFeatures calls
 * assume the host was already set up. openContactsForTransfer() and updateHostApp pick the top
 * activity and do nothing when none exists.
 */
package com.evdatro.android.fullsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evdatro.android.fullsdk.domain.value.HostAppUser;
import com.evdatro.android.fullsdk.domain.value.Mobile;
import com.evdatro.android.fullsdk.domain.value.TargetPrefix;
import com.evdatro.android.fullsdk.domain.value.UID;
import com.evdatro.android.fullsdk.domain.value.UpgradeBean;
import com.evdatro.android.guard.domain.value.PayByFeature;
import com.evdatro.android.guard.domain.value.Target;
import com.evdatro.android.guard.view.GuardModule;
import com.evdatro.android.unbreakable.Satan;
import com.evdatro.android.unbreakable.Tuple2;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.GsonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SDKApiImpl extends SDKApi {

    @Override
    public void scan(Activity fromActivity) {
        // An empty scan result becomes "" and is still passed to processConcernedData.
        PBFullSDK.getInstance().pbFullSDKParentFeature.hostAppFeatures.openQRScanner(fromActivity,
                result -> PBFullSDK.getInstance().processConcernedData(result.value.getOrElse(() -> "")));
    }

    @Override
    public void sdkLogout() {
        PBFullSDK.getInstance().logout();
    }

    @Override
    public void sessionExpired() {
        PBFullSDK.getInstance().pbFullSDKParentFeature.sdkNotify.sessionExpired();
    }

    @Override
    public void getUserInfo(String uid, Callback callback) {
        // The lookup is skipped if the parent feature is null, but the uid is logged either way.
        if (PBFullSDK.getInstance().pbFullSDKParentFeature != null) {
            PBFullSDK.getInstance().pbFullSDKParentFeature.getUserInfo(UID.with(uid), hostAppUser -> {
                UserAvatar userAvatar = null;
                // A bitmap is preferred over a URI, and a URI is used only if its string form is
                // non-empty. A host user with no avatar, or with only an empty URI, yields a null
                // UserAvatar.
                if (hostAppUser.avatar != null) {
                    if (hostAppUser.avatar.bitmap().isSome()) {
                        userAvatar = UserAvatar.withBitmap(hostAppUser.avatar.bitmap().unsafeGet());
                    } else if (hostAppUser.avatar.uri().isSome()) {
                        String uriString = hostAppUser.avatar.uri().unsafeGet().toString();
                        if (!TextUtils.isEmpty(uriString)) {
                            userAvatar = UserAvatar.withUri(hostAppUser.avatar.uri().unsafeGet());
                        }
                    }
                }
                // The AppUser carries the caller's uid, not the host's, and has no mobile.
                callback.onResult(new AppUser(Uid.with(uid), userAvatar, UserName.with(hostAppUser.nickName.value)));
            });
        }
        PBFullSDKLogger.log("getUserInfo: " + uid);
    }

    @Override
    @Deprecated
    public void openContactsForTransfer() {
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity != null) {
            PBFullSDK.getInstance().pbFullSDKParentFeature.hostAppFeatures.openContactsForTransfer(topActivity);
        }
    }

    @Override
    public void openContactsForTransfer(Activity fromActivity) {
        PBFullSDK.getInstance().pbFullSDKParentFeature.hostAppFeatures.openContactsForTransfer(fromActivity);
    }

    @Override
    public void logEvent(String eventName, Bundle bundle) {
        PBFullSDK.getInstance().pbFullSDKParentFeature.logEvent(eventName, bundle);
    }

    @Override
    public void trackEvent(String event, Map<String, String> paramsMap) {
        PBFullSDK.getInstance().pbFullSDKParentFeature.trackEvent(event, paramsMap);
    }

    @Override
    public void transferToFriend(Activity fromActivity, String friendMobile, String friendUID) {
        PBFullSDK.getInstance().pbFullSDKParentFeature.hostAppFeatures.transferToFriend(fromActivity, Mobile.with(friendMobile), UID.with(friendUID));
    }

    @Override
    public void updateHostApp(boolean isForceUpdate) {
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity != null) {
            PBFullSDK.getInstance().pbFullSDKParentFeature.hostAppFeatures.updateHostApp(topActivity, isForceUpdate);
        }
    }

    @Override
    public void getAuthCode(Activity fromActivity, String authToken, AuthCodeCallback callback) {
        PBFullSDK.getInstance().
                pbFullSDKParentFeature.
                hostAppFeatures.
                getAuthCode(fromActivity, authToken, authCode -> callback.onResult(authCode.authCode));
    }

    @Override
    public void startGuard(Context activity, Satan<Tuple2<Boolean, String>> callback) {
        // Requests the home-page feature. The target is the native route prefix joined to the
        // HomePage feature value. A null callback is tolerated, and the result is simply dropped.
        GuardModule.requestFeature(activity, Target.with(TargetPrefix.RouteNativePrefix.value + PayByFeature.HomePage.value), result -> {
            if (callback != null) {
                callback.engulf(result.value);
            }
        });
    }

    @Override
    public void shareToFriends(Activity fromActivity, String shareContent) {
        PBFullSDK.getInstance().pbFullSDKParentFeature.hostAppFeatures.shareToFriends(fromActivity, shareContent);
    }

    @Override
    public void openApplets(Activity fromActivity, String params) {
        // params is parsed as a JSON map and serialized again before reaching the host.
        // fromActivity is not used, so the one-argument overload passes null.
        PBFullSDK.getInstance().pbFullSDKParentFeature.hostAppFeatures.openApplets(GsonUtils.toJson(GsonUtils.fromJson(params, Map.class)));
    }

    @Override
    public void openApplets(String params) {
        openApplets(null, params);
    }

    @Override
    public void openTTKWebView(Activity fromActivity, String webViewId, String params) {
        PBFullSDK.getInstance().pbFullSDKParentFeature.hostAppFeatures.openTTKWebView(fromActivity, webViewId, params);
    }

    @Override
    public void openContactsForUserInfo(Activity fromActivity, int maxPeople, List<Uid> chosenList, Satan<List<AppUser>> hostAppUserGot) {
        // The selected Uids are unwrapped to raw strings for the host. An empty list is passed on
        // as an empty list.
        List<String> uidList = new ArrayList<>();
        for (Uid uid : chosenList) {
            uidList.add(uid.value);
        }
        PBFullSDK.getInstance().pbFullSDKParentFeature.hostAppFeatures.openContactsForUserInfo(fromActivity, maxPeople, uidList, hostAppUserList -> {
            List<AppUser> appUserList = new ArrayList<>();
            for (HostAppUser hostAppUser : hostAppUserList) {
                UserAvatar userAvatar = null;
                // Avatar choice follows the same rules as in getUserInfo: bitmap first, then a
                // non-empty URI, else null.
                if (hostAppUser.avatar != null) {
                    if (hostAppUser.avatar.bitmap().isSome()) {
                        userAvatar = UserAvatar.withBitmap(hostAppUser.avatar.bitmap().unsafeGet());
                    } else if (hostAppUser.avatar.uri().isSome()) {
                        String uriString = hostAppUser.avatar.uri().unsafeGet().toString();
                        if (!TextUtils.isEmpty(uriString)) {
                            userAvatar = UserAvatar.withUri(hostAppUser.avatar.uri().unsafeGet());
                        }
                    }
                }
                // Unlike getUserInfo, each user here takes its uid and mobile from the host
                // record.
                AppUser appUser = new AppUser(Uid.with(hostAppUser.uid.value), hostAppUser.mobile.value, userAvatar, UserName.with(hostAppUser.nickName.value));
                appUserList.add(appUser);
            }
            // The converted users are delivered in the host's order, in a single call.
            hostAppUserGot.engulf(appUserList);
        });
    }

    @Override
    public void countLyEvent(String page, String event, String element, Map<String, Object> params) {
        PBFullSDK.getInstance().pbFullSDKParentFeature.countLyEvent(page, event, element, params);
    }

    @Override
    public void deviceInfoCollect(byte rootSceneMode, WeakReference<Activity> weakReference) {
        PBFullSDK.getInstance().pbFullSDKParentFeature.deviceInfoCollect(rootSceneMode, weakReference);
    }

    /**
     * Offers CANCEL and UPGRADE on the top activity, with !isForce passed as the dialog flag.
     * UPGRADE opens downloadUrl through a VIEW intent, and an empty URL makes it do nothing.
     */
    private void showUpgradeDialog(UpgradeBean upgradeBean, String message, boolean isForce) {
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity != null) {
            DialogUtils.showDialog(topActivity, message, "CANCEL",
                    "UPGRADE", !isForce, i -> {
                    },
                    i -> {
                        if (!TextUtils.isEmpty(upgradeBean.downloadUrl)) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri contentUrl = Uri.parse(upgradeBean.downloadUrl);
                            intent.setData(contentUrl);
                            topActivity.startActivity(intent);
                        }
                    });
        }
    }

    /**
     * Shows the message on the top activity, or does nothing if none is showing.
     */
    private void showErrorDialog(String message) {
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity != null) {
            DialogUtils.showDialog(topActivity, message);
        }
    }
}
