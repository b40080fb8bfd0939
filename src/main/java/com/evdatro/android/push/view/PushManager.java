/*
 * Singleton that fetches the device's FCM token, caches it, and uploads it through the inherited
 * savePushTokenJudgement. logout clears the cache and asks Firebase to delete the token, so the
 * next initPush fetches again. The cache is only filled by initPush, not by the messaging
 * service's token callback.
 */
package com.evdatro.android.push.view;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.evdatro.android.hundun.dto.push.SavePushTokenRequest;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.push.AbstractPushManager;

public class PushManager extends AbstractPushManager {
    public static final String TAG = "LIB_PUSH_GMS";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile PushManager instance;
    /**
     * Null means no token is cached; it is set only by a successful fetch in initPush and cleared
     * by logout.
     */
    private String googleToken;
    private PushManager(){}

    public static PushManager getInstance() {
        // The unlocked first check avoids synchronizing once the instance exists; the second check
        // inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }
    /**
     * Fetches the FCM token when none is cached yet, then saves the cached token.
     */
    @Override
    public void initPush() {
        // Works in two steps. With no cached token it fetches one asynchronously, stores it and
        // calls itself again, so the else branch uploads it. With a cached token it uploads at
        // once without contacting Firebase.
        if(null==googleToken){
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(task -> {
                        // On failure nothing is cached or uploaded, so the next initPush call
                        // retries the fetch.
                        if (!task.isSuccessful()) {
                            Log.d(TAG,"initFirebaseCloudMessage failed");
                            if (null!=task.getException()){
                                Log.d(TAG,"initFirebaseCloudMessage failed,message = "+ task.getException().getMessage());
                            }
                            return;
                        }
                        // A successful task with a null result leaves the token unset and uploads
                        // nothing.
                        if (null!=task.getResult()){
                            googleToken = task.getResult().getToken();
                            Log.d(TAG,"initFirebaseCloudMessage google token received");
                            initPush();
                        }
                    });
        }else{
            SavePushTokenRequest savePushTokenRequest = new SavePushTokenRequest();
            savePushTokenRequest.pushTokenType = "FCM";
            savePushTokenRequest.pushToken = googleToken;
            savePushTokenJudgement(savePushTokenRequest);
        }
    }

    @Override
    public void logout() {
        // Token deletion runs off the caller thread and failures are only printed. googleToken is
        // cleared, so a later initPush fetches a fresh token.
        googleToken = null;
        BackendExecutor.submit(()->{
            try {
                FirebaseMessaging.getInstance().deleteToken();
                Log.d(TAG, "PushManager logout GMS");
            }catch (Exception e){
                e.printStackTrace();
            }
        });
    }
}
