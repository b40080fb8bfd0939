package com.evdatro.example.host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.HostAppChannel;
import com.evdatro.android.fullsdk.PBFullSDK;
import com.evdatro.android.fullsdk.callback.HostAppFeatures;
import com.evdatro.android.fullsdk.callback.ResultCallback;
import com.evdatro.android.fullsdk.callback.result.QRScanResult;
import com.evdatro.android.fullsdk.domain.value.HostAppUser;
import com.evdatro.android.fullsdk.domain.value.UID;

/**
 * The example host app: it sets its channel and hands the SDK its features and a notifier.
 */
public class ExampleHostApp extends Application {
    static final String TAG = "ExampleHost";

    @Override
    public void onCreate() {
        super.onCreate();
        Env.setHostAppChannel(HostAppChannel.with("example"));
        PBFullSDK.getInstance().init(this, new HostAppFeatures() {
            @Override
            public void getUserInfo(UID uid, ResultCallback<HostAppUser> userInfoGot) {
            }

            @Override
            public void logEvent(String eventName, Bundle eventData) {
                Log.i(TAG, "event " + eventName);
            }

            @Override
            public void updateHostApp(Context context, boolean forceUpdate) {
            }

            @Override
            public void openQRScanner(Activity fromActivity, ResultCallback<QRScanResult> qrScanGot) {
            }

            @Override
            public void openContactsForTransfer(Activity fromActivity) {
            }
        }, () -> Log.i(TAG, "session expired"));
    }
}
