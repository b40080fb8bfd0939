package com.evdatro.example.host;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.evdatro.android.fullsdk.domain.value.Carriage;
import com.evdatro.android.fullsdk.domain.value.HostAppUser;
import com.evdatro.android.fullsdk.domain.value.NickName;
import com.evdatro.android.fullsdk.domain.value.UID;
import com.evdatro.android.scanner.view.ScanListener;
import com.evdatro.android.scanner.view.ScannerLauncher;
import com.evdatro.android.scanner.view.qrd.model.PayByScanResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The example host app: it sets its channel and hands the SDK its features and a notifier. It
 * knows its users (the signed-in one and their friends, by uid, as its server gave them to
 * ExampleHostActivity), scans with the SDK's scanner, and lets its user pick a friend.
 */
public class ExampleHostApp extends Application {
    static final String TAG = "ExampleHost";
    /** The host's users by uid: the signed-in user first, then their friends. */
    static final Map<String, HostAppUser> USERS = new LinkedHashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        Env.setHostAppChannel(HostAppChannel.with("example"));
        PBFullSDK.getInstance().init(this, new HostAppFeatures() {
            @Override
            public void getUserInfo(UID uid, ResultCallback<HostAppUser> userInfoGot) {
                // a user the host does not know has no name or avatar to show
                HostAppUser user = USERS.get(uid.value);
                userInfoGot.onResult(user != null ? user : HostAppUser.builder().uid(uid).nickName(NickName.with("")).build());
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
                ScannerLauncher.launch(fromActivity, new ScanListener() {
                    @Override
                    public void onScanSucess(PayByScanResult result) {
                        qrScanGot.onResult(QRScanResult.someCode(result.getValue()));
                    }

                    @Override
                    public void onScanFail(String ex) {
                        Log.i(TAG, "scan failed: " + ex);
                    }

                    @Override
                    public void onScanCancled() {
                    }
                });
            }

            @Override
            public void openContactsForTransfer(Activity fromActivity) {
                pickFriend(fromActivity, Collections.emptyList(), friend -> PBFullSDK.getInstance().transferToFriend(fromActivity,
                        friend.uid, Carriage.with(""), result -> Log.i(TAG, "transfer sent: " + result.isSuccess()), uid -> { }));
            }

            @Override
            public void openContactsForUserInfo(Activity fromActivity, int maxPerson, List<String> preChosenUIDList, ResultCallback<List<HostAppUser>> hostAppUserGot) {
                pickFriend(fromActivity, preChosenUIDList, friend -> hostAppUserGot.onResult(Collections.singletonList(friend)));
            }
        }, () -> Log.i(TAG, "session expired"));
    }

    /** The host's friend list (its users but the first, less those left out); the one tapped is picked. */
    static void pickFriend(Activity fromActivity, List<String> leftOut, ResultCallback<HostAppUser> picked) {
        List<HostAppUser> friends = new ArrayList<>();
        USERS.values().stream().skip(1).filter(friend -> !leftOut.contains(friend.uid.value)).forEach(friends::add);
        String[] names = new String[friends.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = friends.get(i).nickName.value;
        }
        new AlertDialog.Builder(fromActivity).setItems(names, (dialog, which) -> picked.onResult(friends.get(which))).show();
    }
}
