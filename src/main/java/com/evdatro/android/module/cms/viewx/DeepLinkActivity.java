/*
 * Receives a deep-link Intent, makes sure a session exists, then routes the link either to the
 * main screen or to CapCtrl, and finishes itself on every routed path. initView checks the
 * session. When there is none, it starts login and continues only if the callback reports success.
 * onRestart finishes the activity if the user comes back still logged out. handleDeepLink treats
 * only the launch host and path as its own links. It opens a nested feature-code link in
 * MainActivity when that link is web or in-app, and hands everything else to CapCtrl.
 */
package com.evdatro.android.module.cms.viewx;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.login.view.LoginApi;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.StatusbarUtils;

public class DeepLinkActivity extends BaseActivity{

    private static Uri oldData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so both calls come ahead of
        // super.onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        StatusbarUtils.getInstance().setFullScreen(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.payby_deeplink_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Uri data = getIntent().getData();

        // getOrElse(false) counts a missing session value as offline.
        boolean online = HundunSDK.sessionApi.isAvailable()
            .rightValue().getOrElse(false);

        if (!online) {
            // Marks that login was started, so onRestart can tell a return from the login flow
            // apart from an ordinary restart.
            isLogining = true;
            Log.e("LIB_CMS", "未登录");
            ApiUtils.getApi(LoginApi.class)
                .goToLogin(isLogin -> {
                    Log.e("LIB_CMS", "登录成功回调：isLogin: " + isLogin);
                    if (isLogin) {
                        handleDeepLink(data);
                    } else {
                        finish();
                    }
                });
        } else {
            handleDeepLink(data);
        }
    }

    private boolean isLogining;

    @Override
    protected void onRestart() {
        super.onRestart();
        // If the user comes back from login without a session, the activity closes instead of
        // lingering with no link handled.
        if (isLogining) {
            boolean online = HundunSDK.sessionApi.isAvailable()
                .rightValue().getOrElse(false);
            if (!online) {
                isLogining = false;
                finish();
            }
        }
    }

    private void handleDeepLink(Uri data) {
        String scheme = data.getScheme();
        String host = data.getHost();
        String path = data.getPath();

        // The nested target link travels in the feature-code query parameter.
        String type = data.getQueryParameter("feature-code");

        Log.e("LIB_CMS", "deeplink: " + data.toString());
        Log.e("LIB_CMS",
            "scheme: " + scheme + ", host: " + host + ", path: " + path + ", type: " + type);


        // Host and path are compared without regard to case. Any other link goes whole to CapCtrl.
        if ("app.wallet.example".equalsIgnoreCase(host) && "/launch".equalsIgnoreCase(path)) {
            // A launch link with no feature-code just opens the main screen.
            if (TextUtils.isEmpty(type)) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                Log.e(TAG, "feature-code： "+type);
                try {
                    Uri uri = Uri
                        .parse(type);

                    // Web and in-app links open in the main screen; anything else goes to CapCtrl
                    if (uri.toString()
                        .startsWith("https://")
                        || uri.toString()
                        .startsWith("payby://")) {
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.setData(uri);
                        startActivity(intent);
                        finish();
                    } else {
                        CapCtrl.processData(data.toString());
                        finish();
                    }
                } catch (Exception e) {
                    // Any failure while parsing or starting the activity falls back to the main
                    // screen, so the user is never left on this screen.
                    Log.e(TAG, "解析url异常，默认打开首页");
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
            }
        } else {
            CapCtrl.processData(data.toString());
            finish();
        }
    }

    private void initUserListener (){
    }

    @Override
    protected void initData() {
    }

}
