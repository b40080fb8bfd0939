package com.evdatro.android.push;

import android.util.Log;

import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.HostApp;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.dto.push.SavePushTokenRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.unbreakable.Result;

public abstract class AbstractPushManager {
    /**
     * Saves the push token on the backend executor, only when a current tenant session exists.
     */
    public  void savePushToken(SavePushTokenRequest savePushTokenRequest){
        // The network call runs on the backend executor, so the caller never blocks; the outcome
        // is only logged.
        BackendExecutor.submit(() -> {
            // Without a current tenant session the token is not sent and nothing is logged.
            if (HundunSDK.sessionApi.sessionCurrentTenantId().isRight()){
                ApiResult<HundunVoid> hundunVoidApiResult = HundunSDK.pushApi.savePushToken(savePushTokenRequest.pushTokenType, savePushTokenRequest.pushToken);
                if (hundunVoidApiResult.isRight()) {
                    Log.d("LIB_PUSH", "savePushToken success");
                }else{
                    Log.d("LIB_PUSH", "savePushToken failed");
                }
            }
        });
    }

    /**
     * Saves the push token through the V2 login endpoint on the backend executor.
     */
    public void saveV2PushTokenLogin(SavePushTokenRequest savePushTokenRequest){
        BackendExecutor.submit(() -> {
            // Unlike savePushToken, this path sends the token without checking for a tenant
            // session.
            ApiResult<HundunVoid> hundunVoidApiResult = HundunSDK.pushApi.saveV2PushTokenLogin(savePushTokenRequest.pushTokenType, savePushTokenRequest.pushToken);
            if (hundunVoidApiResult.isRight()) {
                Log.d("LIB_PUSH", "saveV2PushTokenLogin success");
            }else{
                Log.d("LIB_PUSH", "saveV2PushTokenLogin failed");
            }
        });
    }

    /**
     * Picks {@link AbstractPushManager#saveV2PushTokenLogin(SavePushTokenRequest)} for the
     * "cashnow" and "we-credit" host apps, otherwise {@link AbstractPushManager#savePushToken(SavePushTokenRequest)}.
     */
    public void savePushTokenJudgement(SavePushTokenRequest savePushTokenRequest){
        Result<ModelError, HostApp> result = Env.findCurrentHostApp();
        // When the host app cannot be found, "payby" is assumed, which takes the savePushToken
        // path.
        HostApp hostApp = result.getOrElse(() -> HostApp.with("payby"));
        // Host app names are matched ignoring case.
        if ("cashnow".equalsIgnoreCase(hostApp.value) ||
        "we-credit".equalsIgnoreCase(hostApp.value)){
            this.saveV2PushTokenLogin(savePushTokenRequest);
        }else{
            this.savePushToken(savePushTokenRequest);
        }
    }

    /**
     * call when the app init send the token
     */
    public abstract void initPush();

    /**
     * call when the app logout
     */
    public abstract void logout();
}
