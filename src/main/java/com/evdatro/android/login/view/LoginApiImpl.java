package com.evdatro.android.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evdatro.android.fullsdk.api.BaseLineApi;
import com.evdatro.android.login.view.utils.UpdateManager;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.Utils;

public class LoginApiImpl extends LoginApi {
    /**
     * The caller of goToLogin waiting for the result. The login screens report to it once and then
     * set it back to null.
     */
    public static LoginCallback callback;

    @Override
    public void launch() {
        // The top activity when there is one; otherwise the application, with a new task.
        Context context = ActivityUtils.getTopActivity() != null ? ActivityUtils.getTopActivity() : Utils.getApp();
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void goToLogin(LoginCallback loginCallback) {
        callback = loginCallback;
        launch();
    }

    @Override
    public void logout(Activity activity) {
        ApiUtils.getApi(BaseLineApi.class).logout();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void checkUpdate(Activity activity, boolean showLoading) {
        new UpdateManager(activity).checkUpdate(showLoading);
    }

    @Override
    public void updateApp(Activity activity) {
        new UpdateManager(activity).checkUpdateOneDay();
    }
}
