/*
 * Obtains a push token from HMS or Firebase Cloud Messaging and uploads it to the backend through
 * one of three upload endpoints. initPush picks the provider with canHuaWeiPush, and initHms falls
 * back to the Firebase path when fetching the HMS token throws. Both init paths build a PushRqs
 * tagged with its provider and route it by the current host app and login state to a save method.
 * The save methods run on BackendExecutor and only log the outcome. The singleton keeps each token
 * in memory, and logout clears both and deletes the token on the provider.
 */
package com.evdatro.android.push;

import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.HostApp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.push.domain.entity.PushRqs;
import com.evdatro.android.push.domain.service.ApplicationService;
import com.evdatro.android.session.Session;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.lego.android.base.utils.Utils;

public class PushManager {
    private static final String TAG = "LIB_PUSH";
    /**
     * Set only after a non-empty HMS token is fetched, and cleared by logout and when the HMS
     * fetch throws.
     */
    private String hmsToken;
    /**
     * Set by the Firebase completion callback. While it is null, initFirebaseCloudMessage fetches
     * a token instead of uploading one. Cleared by logout.
     */
    private String googleToken;
    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile PushManager instance;

    private PushManager() {

    }

    /**
     * The outer check skips the lock once the instance exists, and the inner check stops two
     * threads that both saw null from each creating one.
     */
    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    public boolean fcmInitSuccess() {
        return !TextUtils.isEmpty(googleToken);
    }

    public boolean hmsInitSuccess() {
        return !TextUtils.isEmpty(hmsToken);
    }

    /**
     * Uses the original endpoint, which needs a logged-in credential. The work is queued on
     * BackendExecutor, so the caller gets no result, only a log line.
     */
    public void savePushToken(PushRqs rqs) {
        BackendExecutor.submit(() -> {
            if (new ApplicationService().savePushToken(rqs).isRight()) {
                Log.d(TAG, "savePushToken success");
            } else {
                Log.d(TAG, "savePushToken failed");
            }
        });
    }

    public void saveV2PushTokenLogin(PushRqs rqs) {
        BackendExecutor.submit(() -> {
            if (new ApplicationService().saveV2PushTokenLogin(rqs).isRight()) {
                Log.d(TAG, "saveV2PushTokenLogin success");
            } else {
                Log.d(TAG, "saveV2PushTokenLogin failed");
            }
        });
    }

    /**
     * The v2 endpoint without a credential, used when nobody is logged in.
     */
    public void saveV2PushTokenUnLogin(PushRqs rqs) {
        BackendExecutor.submit(() -> {
            if (new ApplicationService().saveV2PushTokenUnLogin(rqs).isRight()) {
                Log.d(TAG, "saveV2PushTokenUnLogin success");
            } else {
                Log.d(TAG, "saveV2PushTokenUnLogin failed");
            }
        });
    }

    /**
     * Exactly one provider is started: HMS when the device passes canHuaWeiPush, Firebase
     * otherwise.
     */
    public void initPush() {
        if (canHuaWeiPush()) {
            initHms();
        } else {
            initFirebaseCloudMessage();
        }
    }

    public void initFirebaseCloudMessage() {
        // Works in two phases. Without a cached token it fetches one asynchronously, and once the
        // token is stored it re-enters and takes this upload branch.
        if (googleToken != null) {
            PushRqs rqs = new PushRqs();
            rqs.pushTokenType = "FCM";
            rqs.pushToken = googleToken;
            Result<ModelError, HostApp> currentApp = Env.findCurrentHostApp();
            if (currentApp.isRight()) {
                currentApp.rightValue().foreach(hostApp -> {
                    // A case-insensitive match on either listed host app value selects the v2
                    // endpoints, split by whether a user credential exists right now. Any other
                    // host app uses the original endpoint.
                    if ("cashnow".equalsIgnoreCase(hostApp.value) || "we-credit".equalsIgnoreCase(hostApp.value)) {
                        Result<ModelError, UserCredential> currentUserCredential = Session.currentUserCredential();
                        if (currentUserCredential.isRight()) {
                            saveV2PushTokenLogin(rqs);
                        } else {
                            saveV2PushTokenUnLogin(rqs);
                        }
                    } else {
                        savePushToken(rqs);
                    }
                });
            } else {
                // When the host app can't be resolved, the original endpoint is used, and that
                // call itself fails without a logged-in credential.
                savePushToken(rqs);
            }
        } else {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(Task<InstanceIdResult> task) {
                            // A failed fetch is only logged and nothing retries it, so googleToken
                            // stays null until initFirebaseCloudMessage is called again.
                            if (!task.isSuccessful()) {
                                Log.d(TAG, "initFirebaseCloudMessage failed");
                                if (task.getException() != null) {
                                    Log.d(TAG, "initFirebaseCloudMessage failed,message = " + task.getException().getMessage());
                                }
                                return;
                            }
                            if (task.getResult() != null) {
                                googleToken = task.getResult().getToken();
                                Log.d(TAG, "initFirebaseCloudMessage google token = " + googleToken);
                                initFirebaseCloudMessage();
                            }
                        }
                    });
        }
    }

    public void initHms() {
        // The whole fetch runs on BackendExecutor, off the caller's thread, because
        // HmsInstanceId.getToken is a synchronous call.
        BackendExecutor.submit(() -> {
            try {
                AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(Utils.getApp());
                String appId = config.getString("client/app_id");
                String token = HmsInstanceId.getInstance(Utils.getApp()).getToken(appId, "HCM");
                Log.d(TAG, "hms token:" + token);
                // An empty token is skipped without a log of failure. hmsToken keeps its old value
                // and, unlike an exception, this does not fall back to Firebase.
                if (!TextUtils.isEmpty(token)) {
                    Log.d(TAG, "start hms...");
                    hmsToken = token;
                    PushRqs rqs = new PushRqs();
                    rqs.pushTokenType = "HMS";
                    rqs.pushToken = hmsToken;
                    Result<ModelError, HostApp> currentApp = Env.findCurrentHostApp();
                    if (currentApp.isRight()) {
                        currentApp.rightValue().foreach(hostApp -> {
                            if ("cashnow".equalsIgnoreCase(hostApp.value) || "we-credit".equalsIgnoreCase(hostApp.value)) {
                                Result<ModelError, UserCredential> currentUserCredential = Session.currentUserCredential();
                                if (currentUserCredential.isRight()) {
                                    saveV2PushTokenLogin(rqs);
                                } else {
                                    saveV2PushTokenUnLogin(rqs);
                                }
                            } else {
                                savePushToken(rqs);
                            }
                        });
                    } else {
                        savePushToken(rqs);
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, "get token failed, " + e.getMessage());
                // Any exception clears the cached HMS token and switches to the Firebase path, so
                // a device where HMS fails still attempts registration.
                hmsToken = null;
                initFirebaseCloudMessage();
            }
        });
    }

    /**
     * Reads a system property by reflection on SystemProperties and requires its integer value to
     * exceed 5; for example "9" gives true and "5" gives false. Any failure, such as a missing
     * class or a value parseInt rejects, returns false, so such devices use Firebase.
     */
    public Boolean canHuaWeiPush() {
        boolean isEmui = false;
        try {
            Class<?> buildExClass = Class.forName("android.os.SystemProperties");
            Object invoke = buildExClass.getDeclaredMethod("get", String.class).invoke(buildExClass, "ro.build.hw_emui_api_level");
            isEmui = Integer.parseInt((String) invoke) > 0x5;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return isEmui;
    }

    /**
     * The tokens are cleared synchronously, so fcmInitSuccess and hmsInitSuccess report false at
     * once. Deletion runs later on BackendExecutor, on the provider chosen by the same
     * canHuaWeiPush test, and its failures are only printed.
     */
    public void logout() {
        hmsToken = null;
        googleToken = null;
        BackendExecutor.submit(() -> {
            try {
                if (canHuaWeiPush()) {
                    AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(Utils.getApp());
                    String appId = config.getString("client/app_id");
                    HmsInstanceId.getInstance(Utils.getApp()).deleteToken(appId, "HCM");
                    Log.d(TAG, "PushManager logout hms");
                } else {
                    FirebaseMessaging.getInstance().deleteToken();
                    Log.d(TAG, "PushManager logout fcm");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
