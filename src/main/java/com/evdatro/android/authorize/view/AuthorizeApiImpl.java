/*
 * Turns JSON arguments into navigation. Each method reads one string field, URL-decodes it when it
 * is present, and then either starts Scan2LoginActivity with it or passes it to OAuthLauncher.
 */
package com.evdatro.android.authorize.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.evdatro.android.authorize.api.AuthorizeApi;
import com.evdatro.android.hundun.utils.GsonUtils;

import java.util.Map;

public class AuthorizeApiImpl extends AuthorizeApi {
    @Override
    public void authorizeLogin(Activity context, String authorizeQRCode) {
        // Malformed JSON, a non-string field or a failed launch only prints a stack trace, and the
        // caller is told nothing.
        try {
            String qr = (String) GsonUtils.fromJson(authorizeQRCode, Map.class).get("qrCode");
            if (qr != null) qr = Uri.decode(qr);
            Intent intent = new Intent(context, Scan2LoginActivity.class);
            intent.putExtra("authorizeQRCode", qr);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void innerOAuth(Activity context, String oauth) {
        try {
            String oAuthUrl = (String) GsonUtils.fromJson(oauth, Map.class).get("oAuthUrl");
            if (oAuthUrl != null) oAuthUrl = Uri.decode(oAuthUrl);
            OAuthLauncher.handleInnerOAuthEvent(context, oAuthUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
