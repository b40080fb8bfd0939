package com.evdatro.example.host;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.evdatro.android.fullsdk.PBFullSDK;
import com.evdatro.android.fullsdk.domain.value.AuthToken;
import com.evdatro.android.fullsdk.domain.value.HostAppUser;
import com.evdatro.android.fullsdk.domain.value.Mobile;
import com.evdatro.android.fullsdk.domain.value.NickName;
import com.evdatro.android.fullsdk.domain.value.UID;

/**
 * The example host's screen: it signs its user in to the SDK with the token its own server gave
 * (extras "uid" and "authToken"), then opens the SDK's home page. Its server also gave the user's
 * name and mobile (extra "user") and their friends (extra "friends": uid -> name and mobile).
 */
public class ExampleHostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UID uid = UID.with(getIntent().getStringExtra("uid"));
        AuthToken token = AuthToken.with(getIntent().getStringExtra("authToken"));
        Bundle friends = getIntent().getBundleExtra("friends");
        ExampleHostApp.USERS.clear();
        ExampleHostApp.USERS.put(uid.value, user(uid.value, getIntent().getStringArrayExtra("user")));
        for (String friend : friends.keySet()) {
            ExampleHostApp.USERS.put(friend, user(friend, friends.getStringArray(friend)));
        }
        PBFullSDK.getInstance().login(uid, token, result -> {
            if (result.isSuccess()) {
                PBFullSDK.getInstance().openHomePage();
            } else {
                Log.e(ExampleHostApp.TAG, "login failed: " + result.errorMessage());
            }
        });
    }

    private static HostAppUser user(String uid, String[] nameAndMobile) {
        return HostAppUser.builder().uid(UID.with(uid)).nickName(NickName.with(nameAndMobile[0])).mobile(Mobile.with(nameAndMobile[1])).build();
    }
}
