package com.evdatro.android.webview.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.evdatro.android.payment.webview.api.WebViewApi;

import org.json.JSONObject;

public class WebViewApiImpl extends WebViewApi {
    @Override
    public void startWebView(Activity context, String paramsJson) {
        try {
            // Only the url key is read. A missing key gives an empty string, and on invalid JSON
            // nothing opens.
            JSONObject js = new JSONObject(paramsJson);
            String url = js.optString("url");
            Log.e("LIB_WEBVIEW", "url: " + url );
            WebViewLauncher.startH5page(context, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeCookie(Context ctx) {
        PbWebViewActivity.removeCookie(ctx);
    }
}
