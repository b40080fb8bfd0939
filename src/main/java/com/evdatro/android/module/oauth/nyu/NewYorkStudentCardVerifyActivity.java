package com.evdatro.android.module.oauth.nyu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.module.oauth.api.OauthApi;

/**
 * Runs the NYU student card sign-in. The sign-in redirects back here with its authorization code
 * (the "code" query parameter); the card is then bound and the screen closes with the card id.
 * Without a code the sign-in failed, and the screen closes with the NYU error code.
 */
public class NewYorkStudentCardVerifyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        String code = data == null ? null : data.getQueryParameter("code");
        if (code == null || code.isEmpty()) {
            setResult(RESULT_CANCELED, new Intent().putExtra(OauthApi.OAUTH_ERRORCODE, OauthApi.OAUTH_NYU_ERRORCODE));
            finish();
            return;
        }
        // A caller already waiting (a re-bind) hears the result too.
        EventDistribution.Callback waiting = NewYorkUniOauthHelper.oauthCallback;
        NewYorkUniOauthHelper.oauthCallback = (isSuc, result) -> {
            if (waiting != null) {
                waiting.onResult(isSuc, result);
            }
            if (isSuc) {
                setResult(RESULT_OK, new Intent().putExtra(OauthApi.OAUTH_CARDID, result));
            } else {
                setResult(RESULT_CANCELED, new Intent().putExtra(OauthApi.OAUTH_ERRORCODE, OauthApi.OAUTH_NYU_ERRORCODE));
            }
            finish();
        };
        NewYorkUniOauthHelper.nyuOauthResult(this, code);
    }
}
