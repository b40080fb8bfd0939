package com.evdatro.example.host;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.evdatro.android.fullsdk.PBFullSDK;
import com.evdatro.android.fullsdk.domain.value.AuthToken;
import com.evdatro.android.fullsdk.domain.value.UID;

/**
 * The example host's screen: it signs its user in to the SDK with the token its own server gave
 * (extras "uid" and "authToken"), then opens the SDK's home page.
 */
public class ExampleHostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UID uid = UID.with(getIntent().getStringExtra("uid"));
        AuthToken token = AuthToken.with(getIntent().getStringExtra("authToken"));
        PBFullSDK.getInstance().login(uid, token, result -> {
            if (result.isSuccess()) {
                PBFullSDK.getInstance().openHomePage();
            } else {
                Log.e(ExampleHostApp.TAG, "login failed: " + result.errorMessage());
            }
        });
    }
}
