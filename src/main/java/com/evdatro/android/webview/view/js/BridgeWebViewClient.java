package com.evdatro.android.webview.view.js;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.fullsdk.SDKApi;
import com.evdatro.android.store.KVStore;
import com.evdatro.android.store.SPKVStore;
import com.evdatro.android.webview.view.value.IconPositionKey;
import com.evdatro.android.webview.view.value.LogPubParam;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.AppUtils;
import com.ralrara.android.common.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;
    private final LogPubParam logPubParam;

    private final String TAG = "LIB_WEBVIEW";

    private final String paybyScheme = "";
    private final Uri paybyDeeplink = null;
    /**
     * While true, toNextUrl always returns the first host in WebTranscriptArray; it becomes false
     * only when the current host is missing from that list or is its last entry.
     */
    boolean isInitUrl = true;

    /**
     * Preferences store named "webview"; key "cookie" holds the raw Cookie header of the last
     * finished wallet page, as bytes.
     */
    private final KVStore store;

    public BridgeWebViewClient(BridgeWebView webView) {
        // Default log parameters: a random UUID with its dashes removed (32 hex characters) as the
        // session id, the current time as the start time, and an empty URL.
        this(webView, new LogPubParam(UUID.randomUUID().toString().replace("-", ""), System.currentTimeMillis(), ""));
    }

    public BridgeWebViewClient(BridgeWebView webView, LogPubParam logPubParam) {
        this.webView = webView;
        this.logPubParam = logPubParam;
        // Built from the application context so the store does not keep the Activity alive.
        this.store = new SPKVStore("webview", webView.getContext().getApplicationContext());
    }


    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, final WebResourceRequest request) {
        final String url = request.getUrl().toString();
        // Only wallet hosts get the saved cookie replayed; every other request loads unchanged.
        if (!isWalletHost(url)) {
            return super.shouldInterceptRequest(view, request);
        }
        // The sync runs only when the store returns a stored value; an empty or blank cookie is
        // skipped.
        store.get("cookie").rightValue().foreach(bytes -> {
            bytes.foreach(s -> {
                String cookie = new String(s);
                if (!TextUtils.isEmpty(cookie) && webView != null) {
                    // shouldInterceptRequest runs off the UI thread, so the CookieManager work is
                    // posted to the view and may finish after this request has already gone out.
                    webView.post(() -> {
                        syncCookie(url, cookie);
                    });
                }
            });
        });

        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Log.e(TAG, "shouldOverrideUrlLoading = " + url);

        Uri parseUri = Uri.parse(url);

        boolean needOpenProtocol = true;
        List<String> pathSegments = parseUri.getPathSegments();
        for (String str : pathSegments) {
            if (TextUtils.equals(str, "[]")) {
                needOpenProtocol = false;
                break;
            }
        }

        if (url.startsWith("yy://return/")) {
            if (needOpenProtocol) {
                webView.handlerReturnData(url);
                return true;
            } else {
                return false;
            }
        } else if (url.startsWith("yy://")) {
            webView.flushMessageQueue();
            return true;
        }


        // Close the top page when the bank card main page is requested
        if (url.contains("/bankcard/main")) {
            ActivityUtils.finishActivity(ActivityUtils.getTopActivity());
            return true;
        }

        // mailto, tel and https maps.app.goo.gl links go to the system as ACTION_VIEW; the URL is
        // consumed even when no app opens it.
        if (needOpenThirdPartApp(url)) {
            try {
                if (view.getContext() != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        if (needOpenTTKWebView(parseUri)) {
            if (view.getContext() instanceof Activity) {
                Activity activity = (Activity) view.getContext();
                String h5Link = parseUri.getQueryParameter("url");
                ApiUtils.getApi(SDKApi.class).openTTKWebView(activity, h5Link, "");
                return true;
            }
        }

        // Wallet payment URLs are consumed here and never load in this WebView.
        if (isPayByScheme(parseUri)) {
            return true;
        }

        // botim.me links leave the WebView only if one of the two packages is installed; otherwise
        // returning false lets the WebView load them.
        if (("http".equalsIgnoreCase(parseUri.getScheme()) || "https".equalsIgnoreCase(parseUri.getScheme())) && "botim.me".equalsIgnoreCase(parseUri.getAuthority())) {
            if ((AppUtils.isAppInstalled("im.thebot.messenger") || AppUtils.isAppInstalled("im.thebot.payby.beta"))) {
                Intent intent = new Intent(Intent.ACTION_VIEW, parseUri);
                webView.getContext().startActivity(intent);
                return true;
            } else {
                return false;
            }
        }


        // The default implementation returns false, so the WebView loads the URL itself.
        return super.shouldOverrideUrlLoading(view, url);
    }

    private boolean needOpenThirdPartApp(String url) {
        Uri parseUri = Uri.parse(url);
        return "mailto".equalsIgnoreCase(parseUri.getScheme()) || "tel".equalsIgnoreCase(parseUri.getScheme()) || ("https".equalsIgnoreCase(parseUri.getScheme())
                && "maps.app.goo.gl".equalsIgnoreCase(parseUri.getHost()));
    }

    private boolean isPayByScheme(Uri uri) {
        boolean result = false;
        if (uri.toString().contains("https://api.wallet.example/fcw/page/NY101-VS/notify.html")){
            result = true;
            String code = uri.getQueryParameter("code");
            String url = "https://app.wallet.example/nyuAuth?code=" + code;
            CapCtrl.processData(url);
        }
        // Runs even after the check above; every URL on the app host is consumed, with /launch
        // opened by intent and any other path passed to CapCtrl.
        if ("https".equalsIgnoreCase(uri.getScheme()) && "app.wallet.example".equalsIgnoreCase(uri.getHost())) {
            result = true;
            if ("/launch".equalsIgnoreCase(uri.getPath())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                webView.getContext().startActivity(intent);
            } else
                CapCtrl.processData(uri.toString());
        }
        return result;
    }

    /**
     * Returns false for an empty URL or one with no host.
     */
    private boolean isWalletHost(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) return false;
        host = host.toLowerCase(Locale.ROOT);
        // Matches the domain itself or a subdomain after lowercasing, so "M.Wallet.Example"
        // matches but "notwallet.example" does not.
        return host.equals("wallet.example") || host.endsWith(".wallet.example")
                || host.equals("wallet-test.example") || host.endsWith(".wallet-test.example");
    }

    private boolean needOpenTTKWebView(Uri parseUri) {
        String scheme = parseUri.getScheme();
        String host = parseUri.getHost();

        return "payby".equalsIgnoreCase(scheme) && "open_ttk_webview".equalsIgnoreCase(host);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Log.e(TAG, "onPageStarted ");
        // Session id, start time and URL come from logPubParam, so every event from this client
        // shares them; only the log time changes.
        logEvent(logPubParam.session_id, logPubParam.init_t, System.currentTimeMillis(), IconPositionKey.TIME_BEGIN.position, logPubParam.url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Network images are allowed again once the page has finished.
        view.getSettings().setBlockNetworkImage(false);
        logEvent(logPubParam.session_id, logPubParam.init_t, System.currentTimeMillis(), IconPositionKey.TIME_END.position, logPubParam.url);
        String cookie = getCookie(url);
        // The cookie is saved only for wallet hosts and when not empty; each save overwrites the
        // previous one.
        if (!TextUtils.isEmpty(cookie) && this.store != null && isWalletHost(url)) {
            this.store.put("cookie", cookie.getBytes());
        }
        // The script is injected on every page finish, before the startup messages are sent.
        BridgeUtil.webViewLoadLocalJs(view, "ToPayJSBridge.js");
        if (webView.getStartupMessage() != null) {
            for (Message m : webView.getStartupMessage()) {
                webView.dispatchMessage(m);
            }
            // Nulling the list makes the startup messages go out on the first finished page only.
            webView.setStartupMessage(null);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        // This older overload logs the close event; the newer overload below only calls super.
        logEvent(logPubParam.session_id, logPubParam.init_t, System.currentTimeMillis(), IconPositionKey.TIME_CLOSE.position, logPubParam.url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Calling super keeps the framework forwarding main-frame errors to the older overload
        // above.
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        // Any reported SSL error cancels the load, so such a page never proceeds.
        if (error != null) handler.cancel();
    }


    /**
     * Returns nowUrl with its host replaced by the next entry in WebTranscriptArray, or null once
     * the current host is the last entry or is not listed. With the one entry now listed, a
     * non-init call on api.wallet.example gives index 1, which equals the size, so it returns
     * null.
     */
    private String toNextUrl(String nowUrl) {

        List<String> urlList = new ArrayList<>(Arrays.asList(Constants.WebTranscriptArray));

        if (isInitUrl) {
            return getNewUrl(nowUrl, urlList.get(0));
        }

        int index = -1;


        Uri uri = Uri.parse(nowUrl);
        String nowHost = uri.getHost();

        for (int i = 0; i < urlList.size(); i++) {
            if (StringUtil.strEquals(urlList.get(i), nowHost)) {
                index = i + 1;
                break;
            }
        }

        if (index != -1 && index < urlList.size()) {
            return getNewUrl(nowUrl, urlList.get(index));
        } else {
            isInitUrl = false;
        }


        return null;
    }

    private String getNewUrl(String nowUrl, String newHost) {
        String newUrl = "";
        if (TextUtils.isEmpty(nowUrl)) return newUrl;

        Uri uri = Uri.parse(nowUrl);
        String nowHost = uri.getHost();

        if (!TextUtils.isEmpty(nowHost) && (nowHost.contains("wallet.example") || nowHost.contains("wallet-test.example"))) {
            int index = nowUrl.indexOf(nowHost);

            newUrl = String.format("%s%s%s", nowUrl.substring(0, index), newHost, nowUrl.substring(index + nowHost.length()));
        }

        return newUrl;
    }

    public void syncCookie(String url, String cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Third-party cookies are allowed for this view only.
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        cookieManager.setAcceptCookie(true);
        // setCookie takes one name=value pair per call, so each pair of the header is set on its own.
        for (String pair : cookie.split(";")) {
            if (!TextUtils.isEmpty(pair.trim())) cookieManager.setCookie(url, pair.trim());
        }
        // Flushing writes the new cookies to storage right away rather than waiting for the next
        // automatic save.
        cookieManager.flush();
    }

    public String getCookie(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Returns null when no cookie exists; onPageFinished's emptiness check covers that.
        return cookieManager.getCookie(url);
    }

    public void removeCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        // Removal is asynchronous, and the callback only logs whether anything was removed.
        cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                Log.e(TAG, "removeCookie:" + value);
            }
        });
    }

    public void removeUselessCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        // Clears only session cookies; persistent cookies stay.
        cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                Log.e(TAG, "removeUselessCookie:" + value);
            }
        });
    }


    /**
     * 上报日志
     */
    public void logEvent(String session_id, long init_t, long log_t, String tp, String url, String errorDes) {

    }

    /**
     * 上报日志
     */
    public void logEvent(String session_id, long init_t, long log_t, String tp, String url) {
    }


}
