package com.evdatro.android.webview.view.js;

import android.content.Context;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The URL and script forms of the JS bridge protocol.
 */
public class BridgeUtil {
    static final String YY_OVERRIDE_SCHEMA = "yy://";
    /**
     * yy://return/{function}/{data}: the page answers a native call of {function}.
     */
    static final String YY_RETURN_DATA = YY_OVERRIDE_SCHEMA + "return/";
    static final String JS_FETCH_QUEUE_FROM_JAVA = "javascript:WebViewJavascriptBridge._fetchQueue();";
    static final String JS_HANDLE_MESSAGE_FROM_JAVA = "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');";
    static final String FETCH_QUEUE = "_fetchQueue";
    static final String CALLBACK_ID_FORMAT = "JAVA_CB_%s";

    /**
     * The data part of a yy://return/ URL.
     */
    static String getDataFromReturnUrl(String url) {
        String temp = url.replace(YY_RETURN_DATA, "");
        int index = temp.indexOf('/');
        return index < 0 ? null : temp.substring(index + 1);
    }

    /**
     * The function part of a yy://return/ URL.
     */
    static String getFunctionFromReturnUrl(String url) {
        String temp = url.replace(YY_RETURN_DATA, "");
        int index = temp.indexOf('/');
        return index < 0 ? temp : temp.substring(0, index);
    }

    /**
     * Runs a script shipped in the app's assets in the page.
     */
    public static void webViewLoadLocalJs(WebView view, String path) {
        String js = assetFile2Str(view.getContext(), path);
        if (js != null) {
            view.loadUrl("javascript:" + js);
        }
    }

    static String assetFile2Str(Context c, String urlStr) {
        try (InputStream in = c.getAssets().open(urlStr)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
