/*
 * Abstract ApiUtils.BaseApi contract named "webview", for opening a URL in a web view and removing
 * cookies.
 */
package com.evdatro.android.payment.webview.api;

import android.app.Activity;
import android.content.Context;

import com.evdatro.lego.android.base.utils.ApiUtils;

public abstract class WebViewApi extends ApiUtils.BaseApi {
    public static final String ApiName = "webview";

    public abstract void startWebView(Activity activity, String url);

    public abstract void removeCookie(Context context);
}
