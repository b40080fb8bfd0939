/*
 * Serves as the public entry point of the SDK, a lazily created singleton that forwards host-app
 * requests to PBFullSDKCompanion and PBFullSDKParentFeature. init must run first, in the main
 * process only, because it stores the Application context and host callbacks that later calls read
 * through companion.getApplicationContext(). Most feature calls first map a feature name, route
 * string or Uri to a Target and pass it to GuardModule.requestFeature. The guard answers with a
 * tuple whose _1 flag says whether the feature may run and whose _2 string holds the reason when
 * it may not. On success the call is forwarded to the companion; on refusal the method either
 * reports a failed result to the callback, shows the reason in a dialog, or does nothing.
 */
package com.evdatro.android.fullsdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.DeviceID;
import com.evdatro.android.fullsdk.callback.HostAppFeatures;
import com.evdatro.android.fullsdk.callback.ResultCallback;
import com.evdatro.android.fullsdk.callback.SDKNotify;
import com.evdatro.android.fullsdk.callback.result.CryptoToFriendResult;
import com.evdatro.android.fullsdk.callback.result.LoginResult;
import com.evdatro.android.fullsdk.callback.result.OpenCashDeskResult;
import com.evdatro.android.fullsdk.callback.result.OpenGroupCashGiftResult;
import com.evdatro.android.fullsdk.callback.result.OpenTransferResult;
import com.evdatro.android.fullsdk.callback.result.SendGroupCashGiftResult;
import com.evdatro.android.fullsdk.callback.result.TransferToFriendResult;
import com.evdatro.android.fullsdk.domain.value.AuthToken;
import com.evdatro.android.fullsdk.domain.value.Avatar;
import com.evdatro.android.fullsdk.domain.value.BillID;
import com.evdatro.android.fullsdk.domain.value.Carriage;
import com.evdatro.android.fullsdk.domain.value.CashGiftID;
import com.evdatro.android.fullsdk.domain.value.HostAppGroup;
import com.evdatro.android.fullsdk.domain.value.HostAppUser;
import com.evdatro.android.fullsdk.domain.value.Mobile;
import com.evdatro.android.fullsdk.domain.value.OpenCashDeskConfig;
import com.evdatro.android.fullsdk.domain.value.TargetPrefix;
import com.evdatro.android.fullsdk.domain.value.TransferID;
import com.evdatro.android.fullsdk.domain.value.UID;
import com.evdatro.android.guard.domain.value.PayByFeature;
import com.evdatro.android.guard.domain.value.Target;
import com.evdatro.android.guard.view.GuardModule;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.unbreakable.Satan;
import com.evdatro.android.unbreakable.Tuple2;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.lego.android.base.utils.ActivityUtils;

public final class PBFullSDK {
    /**
     * Both collaborators are process-wide singletons fetched once when the PBFullSDK instance is
     * built, so every call shares their state, including the Application context set during init.
     */
    private final PBFullSDKCompanion companion = PBFullSDKCompanion.getInstance();
    protected final PBFullSDKParentFeature pbFullSDKParentFeature = PBFullSDKParentFeature.getInstance();

    /**
     * Private so the only instance is the one created by LazyHolder.
     */
    private PBFullSDK() {
    }

    public static PBFullSDK getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and the JVM's
     * class initialisation makes that creation happen once even under concurrent first calls.
     */
    private static class LazyHolder {
        static final PBFullSDK INSTANCE = new PBFullSDK();
    }

    /**
     * 1）参数说明
     * application ：宿主应用的 Application 对象，用于 SDK 的初始化
     * hostAppFeatures ：宿主应用提供的一些服务，参见 hostAppFeatures 接口说明
     * sdkNotify ：SDK 发送通知给宿主应用，参见 SDKNotify 接口说明
     * 2）要求
     * 仅在主进程中执行初始化
     *
     * @param application    宿主应用 Application 对象
     * @param hostAppFeatures SDK 需要宿主应用提供的服务
     * @param sdkNotify 宿主应用需要处理 SDK 发出的通知
     */
    public void init(Application application, HostAppFeatures hostAppFeatures, SDKNotify sdkNotify) {
        // In any other process the method returns early, so nothing is stored and later calls that
        // read the application context find it unset there.
        if (!isMainProcess(application)) {//仅在主进程中初始化
            return;
        }
        // The setters run before the two initAfterSet calls inside one syncRun block, so each
        // initAfterSet sees the host features, notify hook and context already in place;
        // GuardModule is initialised first because every feature check goes through it.
        companion.syncRun(() -> {
            GuardModule.init(application);
            companion.setApplicationContext(application);
            pbFullSDKParentFeature.setHostAppFeatures(hostAppFeatures);
            pbFullSDKParentFeature.setSdkNotify(sdkNotify);
            pbFullSDKParentFeature.initAfterSet(application);
            companion.initAfterSet(application);
        });
        // Logged after the synchronous block, so the message appears only in the main process and
        // after initialisation has finished.
        PBFullSDKLogger.log("PBFullSDK init");
    }

    /**
     * 接口：login
     *
     * 1）参数说明
     * uid ：用户 ID
     * authToken ：宿主应用登录凭证
     *
     * @param uid           用户ID
     * @param authToken     授权Token
     * @param resultCallback 回调函数
     */
    public void login(UID uid, AuthToken authToken, ResultCallback<LoginResult> resultCallback) {
        // Forwards straight to the companion; unlike the feature methods, no guard check is made
        // here.
        companion.login(uid, authToken, resultCallback);
    }

    public void login2(UID uid, CGSAccessKey cgsAccessKey, CGSAccessToken cgsAccessToken, ResultCallback<LoginResult> resultCallback) {
        companion.login2(uid, cgsAccessKey, cgsAccessToken, resultCallback);
    }

    public LoginResult loginSync(UID uid, AuthToken authToken) {
        return companion.loginSync(uid, authToken);
    }

    public void logout() {
        companion.logout();
    }

    /**
     * Null subclass and null callback select the default home page and skip any result reporting.
     */
    public void openHomePage() {
        openHomePage(null, null);
    }

    public <T extends Activity> void openHomePage(Class<T> subClass,  ResultCallback<Tuple2<Boolean, String>> callback) {
        // The target is RouteNativePrefix followed by the HomePage feature value, the same
        // native-route form used by the other feature checks.
        GuardModule.requestFeature(companion.getApplicationContext(), Target.with(TargetPrefix.RouteNativePrefix.value + PayByFeature.HomePage.value), resultTuple2 -> {
            // The operation is recorded inside the guard callback, so it is logged whether the
            // check passed or failed.
            pbFullSDKParentFeature.operationRecord(PayByFeature.HomePage);
            if (resultTuple2.value._1) {
                if (subClass == null) {
                    companion.openHomePage();
                } else {
                    companion.openHomePage(subClass);
                }
            }
            // The raw guard tuple is passed on whether or not the page opened, which lets the
            // caller read the refusal reason from _2.
            if (callback != null) {
                callback.onResult(resultTuple2.value);
            }
        });
    }

    /**
     * 接口：openHomePage
     *
     * 1）参数说明
     * callback ：不为null时，返回首页功能检查结果
     *
     * @param callback 回调函数
     */
    @Deprecated
    public <T extends Activity> void openHomePage( ResultCallback<Tuple2<Boolean, String>> callback) {
        openHomePage(null, callback);
    }

    /**
     * @deprecated 检查首页功能是否可用，并通过 satan 返回检查结果。
     *
     * @param context 上下文
     * @param satan 结果回调
     */
    @Deprecated
    public void startGuard(Context context, Satan<Tuple2<Boolean, String>> satan){
        // Runs only the home-page feature check and hands the tuple to satan; unlike openHomePage
        // it records nothing and opens no page.
        GuardModule.requestFeature(context, Target.with(TargetPrefix.RouteNativePrefix.value + PayByFeature.HomePage.value), resultTuple2 -> {
            if (satan != null)
                satan.engulf(resultTuple2.value);
        });
    }

    /**
     * 接口：setTheme
     *
     * 1）参数说明
     * theme ：PayBy 主题资源ID
     *
     * @param theme PayBy 主题资源ID
     */
    public void setTheme(int theme) {
        // Delegates to the ThemeUtils singleton, so the theme applies to every later SDK page
        // rather than to this call alone.
        ThemeUtils.getInstance().setTheme(theme);
    }

    /**
     * 接口：setTheme
     *
     * 1）参数说明
     * baseActivity ：要设置主题的 Activity 类
     * theme ：PayBy 主题资源ID
     *
     * @param theme PayBy 主题资源ID
     */
    public void setTheme(Class<? extends BaseActivity> baseActivity, int theme) {
        ThemeUtils.getInstance().setTheme(baseActivity, theme);
    }

    /**
     * 接口：setTransparentTheme
     *
     * 1）参数说明
     * tranTheme ：PayBy 主题资源ID
     *
     * @param tranTheme PayBy 主题资源ID
     */
    public void setTransparentTheme(int tranTheme) {
        ThemeUtils.getInstance().setTransparentTheme(tranTheme);
    }

    /**
     * 接口：openMobileTopUpPage
     * 打开话费充值页面；功能不可用时在顶部 Activity 上弹框提示原因。
     * 如需拉起 SDK 页面，可结合 {@link #isConcerned(String)} 、{@link #processConcernedData(String)}接口进行处理。
     */
    @Deprecated
    public void openMobileTopUpPage() {
        // Uses the context stored by init, so calling this before init in the main process passes
        // whatever the companion returns for an unset context.
        GuardModule.requestFeature(companion.getApplicationContext(), Target.with(TargetPrefix.RouteNativePrefix.value + PayByFeature.OpenMobileTopUp.value), tuple2GuardResult -> {
            pbFullSDKParentFeature.operationRecord(PayByFeature.OpenMobileTopUp);
            if (tuple2GuardResult.value._1) {
                companion.openMobileTopUpPage();
            } else {
                String reason = tuple2GuardResult.value._2;
                // When no activity is in front, the refusal is dropped silently and no dialog is
                // shown; the dialog's click listener does nothing beyond closing it.
                Activity activity = ActivityUtils.getTopActivity();
                if (activity != null) {
                    DialogUtils.showDialog(activity, reason, v -> {});
                }
            }
        });
    }

    /**
     * 接口：cryptoTransfer
     * crypto send to a friend
     *
     * 1）参数说明
     * friendUID ：接收方用户ID
     * mobile ：接收方手机号
     * callback ：返回的钱包发送结果
     *
     * @param friendUID 接收方用户ID
     * @param mobile    接收方手机号
     * @param callback  返回的钱包发送结果
     */
    public void cryptoTransfer(Context context, UID friendUID, Mobile mobile, ResultCallback<CryptoToFriendResult> callback) {
        // Unlike most feature methods, no operation is recorded for this call. On refusal the
        // failure goes to callback without a null check, so callback must not be null.
        GuardModule.requestFeature(context, Target.with(TargetPrefix.RouteNativePrefix.value + PayByFeature.CryptoTransfer.value), tuple2GuardResult -> {
            if (tuple2GuardResult.value._1) {
                companion.cryptoTransfer(context, friendUID, mobile, callback);
            } else {
                callback.onResult(CryptoToFriendResult.failed(tuple2GuardResult.value._2));
            }
        });
    }

    /**
     * 接口：SendGroupCashGift
     * mini group transfer cash to all members
     *
     * 1）参数说明
     * Group ：代表Mini Group 的数据
     * carriage ：运载数据
     * callback ：返回的群发结果，包括成功及失败
     *
     * @param group    Mini Group 组信息
     * @param carriage  运载数据
     * @param callback  群发结果
     */
    public void sendGroupCashGift(Context context, HostAppGroup group, Carriage carriage,  ResultCallback<SendGroupCashGiftResult> callback) {
        // A null callback would throw on the refusal path, because the failed result is passed to
        // it directly.
        GuardModule.requestFeature(context, Target.with(TargetPrefix.RouteNativePrefix.value + PayByFeature.SendGroupCashGift.value), tuple2GuardResult -> {
            pbFullSDKParentFeature.operationRecord(PayByFeature.SendGroupCashGift);
            if (tuple2GuardResult.value._1) {
                companion.sendGroupCashGift(context, group, carriage, callback);
            } else {
                callback.onResult(SendGroupCashGiftResult.failed(tuple2GuardResult.value._2));
            }
        });
    }

    /**
     * 接口：OpenGroupCashGift
     * "collect" the gift
     *
     * 1）参数说明
     * cashGiftID ：标志要打开的群发
     * Group ：代表Mini Group 的数据
     * carriage ：运载数据
     * callback ：返回的点群发红包结果，包括成功及失败
     *
     * @param group    Mini Group 组信息
     * @param carriage  运载数据
     * @param callback  点群发红包结果
     */
    public void openGroupCashGift(Context context, HostAppGroup group, CashGiftID cashGiftID, Carriage carriage, ResultCallback<OpenGroupCashGiftResult> callback) {
        // Follows the same guard-then-forward path as sendGroupCashGift but records no operation.
        GuardModule.requestFeature(context, Target.with(TargetPrefix.RouteNativePrefix.value + PayByFeature.OpenGroupCashGift.value), tuple2GuardResult -> {
            if (tuple2GuardResult.value._1) {
                companion.openGroupCashGift(context, group, cashGiftID, carriage, callback);
            } else {
                callback.onResult(OpenGroupCashGiftResult.failed(tuple2GuardResult.value._2));
            }
        });
    }

    /**
     * 接口：transferToFriend
     * cash send to a friend
     *
     * 1）参数说明
     * toUID ：接收方
     * carriage ：运载数据
     * dataCallback ：返回的发送结果
     * viewCallback ：页面回调
     *
     * @param toUID    接收方
     * @param carriage  运载数据
     * @param dataCallback 返回发送结果
     */
    public void transferToFriend(Context context, UID toUID, Carriage carriage, ResultCallback<TransferToFriendResult> dataCallback, ResultCallback<UID> viewCallback){
        // Only dataCallback is told about a refusal; viewCallback is handed to the companion and
        // is used only on the success path.
        GuardModule.requestFeature(context, Target.with(TargetPrefix.RouteNativePrefix.value + PayByFeature.TransferToFriend.value), tuple2GuardResult -> {
            pbFullSDKParentFeature.operationRecord(PayByFeature.TransferToFriend);
            if (tuple2GuardResult.value._1) {
                companion.transferToFriend(context, toUID, carriage, dataCallback, viewCallback);
            } else {
                dataCallback.onResult(TransferToFriendResult.failed(tuple2GuardResult.value._2));
            }
        });
    }

    /**
     * 接口：openTransferFromFriend
     * to receive the money from friend
     *
     * 1）参数说明
     * transferID ：key to deal
     * carriage ：运载数据
     * callback ：返回的结果，包括成功及失败
     *
     * @param transferID    key to deal
     * @param carriage  运载数据
     * @param callback  返回的结果
     */
    public void openTransferFromFriend(Context context, TransferID transferID, Carriage carriage,  ResultCallback<OpenTransferResult> callback) {
        // Here the operation is recorded before the feature check is requested, whereas the
        // sibling methods record it inside the guard's callback.
        pbFullSDKParentFeature.operationRecord(PayByFeature.OpenTransferFromFriend);
        GuardModule.requestFeature(context, Target.with(TargetPrefix.RouteNativePrefix.value + PayByFeature.OpenTransferFromFriend.value), tuple2GuardResult -> {
            if (tuple2GuardResult.value._1) {
                companion.openTransferFromFriend(context, transferID, carriage, callback);
            } else {
                callback.onResult(OpenTransferResult.failed(tuple2GuardResult.value._2));
            }
        });
    }

    /**
     * 接口：handleDeepLink
     *
     * 1）参数说明
     * deepLinkUri ：宿主应用解析出来的 Uri，传递给 SDK 处理，SDK 基于此唤起对应的功能
     *
     * @param deepLinkUri 需要 SDK 处理的 uri
     */
    public void handleDeepLink(Uri deepLinkUri) {
        // A Uri without a scheme throws IllegalArgumentException here, before any guard check. A
        // refused check does nothing and leaves the caller no signal.
        Target target = getTargetFromUri(deepLinkUri);
        GuardModule.requestFeature(companion.getApplicationContext(), target, tuple2GuardResult -> {
            if(tuple2GuardResult.value._1)
                companion.handleDeepLink(deepLinkUri);
        });
    }

    /**
     * Maps a Uri to a guard Target by scheme: http and https, compared case-insensitively, get
     * RoutePbwPrefix, and every other scheme gets RouteMiscPrefix, with the full Uri string
     * appended in both cases.
     */
    private Target getTargetFromUri(Uri uri){
        String scheme = uri.getScheme();
        if (scheme == null)
            throw new IllegalArgumentException("getTargetFromUri#Uri scheme is null!");
        PBFullSDKLogger.log("getTargetFromUri#uri:" + uri.toString());
        Target target = ((scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) ?
                Target.with(TargetPrefix.RoutePbwPrefix.value + uri.toString())
                : Target.with(TargetPrefix.RouteMiscPrefix.value + uri.toString()));
        return target;
    }

    /**
     * 接口：openBillDetail
     * 1）参数说明
     * billID ：账单ID
     *
     * @param billID 账单ID
     */
    public void openBillDetail(Context context, BillID billID) {
        processConcernedData("pbqr://open-bill/" + billID.value);
    }

    /**
     * 判断传入的数据是否是PayBy关心的数据
     *
     * @return true表示可以通过processConcernedData处理
     */
    public boolean isConcerned(String data){
        // Answers without any guard check; callers are expected to pass the same string to
        // processConcernedData when this returns true.
        return companion.isConcerned(data);
    }

    @Deprecated
    public boolean isConcerned(Context context, String data){
        return companion.isConcerned(context, data);
    }

    /**
     * 接口：processConcernedData
     * 功能检查通过后处理PayBy关心的数据
     *
     * @param data url or route
     */
    public void processConcernedData(String data){
        // Null data throws IllegalArgumentException before the guard is asked. A refused check is
        // silent, and the companion receives the original string, not the prefixed target.
        Target target = getTarget(data);
        GuardModule.requestFeature(companion.getApplicationContext(), target, tuple2GuardResult -> {
            if(tuple2GuardResult.value._1)
                companion.processConcernedData(data);
        });
    }

    private Target getTarget(String data){
        if (data == null)
            throw new IllegalArgumentException("getTarget#data is null!");
        Target target = data.startsWith("http") || data.startsWith("https") ?
                Target.with(TargetPrefix.RoutePbwPrefix.value + data) :
                (data.startsWith("route://native") ?
                        Target.with(data) :
                        Target.with(TargetPrefix.RouteMiscPrefix.value + data));
        return target;
    }

    public void notifySDK(String notification){
        // Notifications use the same prefix rules as processConcernedData, so a plain string
        // without a scheme is checked under RouteMiscPrefix.
        Target target = getTarget(notification);
        GuardModule.requestFeature(companion.getApplicationContext(), target, tuple2GuardResult -> {
            if(tuple2GuardResult.value._1)
                companion.notifySDK(notification);
        });
    }

    /**
     * 获取宿主应用的用户信息
     *
     */
    @Deprecated
    public void getUserInfo(UID uid, ResultCallback<HostAppUser> hostAppUserGot) {
        pbFullSDKParentFeature.getUserInfo(uid, userProfile -> {
            // The avatar prefers the bitmap when one is present; otherwise a Uri is used only if
            // its string form is non-empty. If neither applies, avatar stays null and the
            // HostAppUser is built without one.
            Avatar avatar = null;
            if (userProfile.avatar != null) {
                if (userProfile.avatar.bitmap().isSome()) {
                    avatar = Avatar.withBitmap(userProfile.avatar.bitmap().unsafeGet());
                } else if (userProfile.avatar.uri().isSome()) {
                    if (!TextUtils.isEmpty(userProfile.avatar.uri().unsafeGet().toString())) {
                        avatar = Avatar.withUri(userProfile.avatar.uri().unsafeGet());
                    }
                }
            }
            hostAppUserGot.onResult(HostAppUser.builder().uid(uid).avatar(avatar).nickName(userProfile.nickName).build());
        });
    }

    /**
     * Package-private, so only SDK classes in this package can log events through the parent
     * feature.
     */
    void logEvent(String name, Bundle params){
        pbFullSDKParentFeature.logEvent(name, params);
    }

    /**
     * 获取设备ID，see Env.findDeviceID()
     *
     */
    public DeviceID getDeviceId() {
        // Returns null, not an empty DeviceID, when Env finds no device id, so callers must check
        // for null.
        return Env.findDeviceID().getOrElse(() -> null);
    }

    /**
     * 接口：showMarketingCampaign
     * 展示运营活动相关的弹框
     *
     * 1）参数说明
     *  campaignJson json字符串
     *
     * @param campaignJson 运营活动的弹框相关json字符串
     */
    public void showMarketingCampaign(String campaignJson){
        // A null JSON is only logged and the guard is never asked; the refusal path shows a dialog
        // exactly as openMobileTopUpPage does.
        if (campaignJson != null){
            GuardModule.requestFeature(companion.getApplicationContext(), Target.with(TargetPrefix.RouteNativePrefix.value + PayByFeature.MarketingCampaign.value), tuple2GuardResult -> {
                if (tuple2GuardResult.value._1) {
                    companion.showMarketingCampaign(campaignJson);
                } else {
                    String reason = tuple2GuardResult.value._2;
                    Activity activity = ActivityUtils.getTopActivity();
                    if (activity != null) {
                        DialogUtils.showDialog(activity, reason, v -> {});
                    }
                }
            });
        } else {
            PBFullSDKLogger.log("showMarketingCampaign impossible, campaignJson is null");
        }
    }

    /**
     * 打开PayBy收银台页面，需要传入收银台url
     * config 中的 openResultPage 与 showPaymentLoading 会一并传给收银台
     *
     * @param context 上下文
     * @param config 收银台配置
     * @param callback 收银台结果回调
     */
    public void openCashDesk(Activity context, OpenCashDeskConfig config, ResultCallback<OpenCashDeskResult> callback) {
        // Both the config and its url must be non-null, otherwise the callback gets a failed
        // result at once. The url then goes through getTarget, so it follows the same http, native
        // and misc prefix rules.
        if (config != null && config.url != null){
            Target target = getTarget(config.url);
            // A one-element array because the lambda can only capture effectively final locals. It
            // makes sure the failure result reaches the callback at most once per call, even if
            // the guard calls back more than once with a refusal.
            boolean[] done = {false};
            GuardModule.requestFeature(context, target, tuple2GuardResult -> {
                if(tuple2GuardResult.value._1)
                    companion.openCashDesk(context,config.url, config.openResultPage, config.showPaymentLoading,  callback);
                else {
                    if (!done[0]) {
                        callback.onResult(OpenCashDeskResult.failed(tuple2GuardResult.value._2));
                        done[0]= true;
                    }
                }
            });
        } else {
            String error = "openCashDesk failed, url or url param is null";
            callback.onResult(OpenCashDeskResult.failed(error));
            PBFullSDKLogger.log(error);
        }
    }

    /**
     * 判断基座是否已登陆，true表示已登陆，false为未登录
     *
     * @return 是否已登录
     */
    public boolean isLogon(){
        // The session API's availability value is unwrapped with false as the fallback, so a
        // missing or failed answer reads as logged out.
        return (boolean) HundunSDK.sessionApi.isAvailable().rightValue().getOrElse(false);
    }

    /**
     * 判断传入UID是否已登陆，true表示已登陆，false为未登录。若当前会话的UID与传入的不同，会退出登录并返回false
     * @param uid 用户ID
     * @return 是否已登录
     */
    public boolean isLogonByUID(UID uid){
        // An absent tenant id becomes the empty string. It then fails to match any non-empty uid,
        // which takes the logout branch.
        String uidString = HundunSDK.sessionApi.sessionCurrentTenantId().getOrElse("");
        // For example, if the session holds "123" and uid.value is "456", the companion logs out
        // and false is returned; if both are "123", the answer comes from isLogon.
        if (!uidString.equals(uid.value)){
            companion.logout();//该UID在框架内没登陆
            return false;
        } else
            return isLogon();
    }

    /**
     * Looks up the name of the running process by matching this process's pid against the
     * ActivityManager's list. It returns null if the manager is missing or any list entry is null,
     * and "" if no entry matches the pid.
     */
    private String getCurrentProcessName(Application application) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process == null) {
                return null;
            }
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }


    public boolean isMainProcess(Application application) {
        // On Android the default main process is named after the package, so any secondary process
        // name fails this test. A null or empty name from getCurrentProcessName also compares
        // false, which makes init skip.
        return application.getPackageName().equals(getCurrentProcessName(application));
    }
}
