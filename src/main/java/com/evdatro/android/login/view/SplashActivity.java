/*
 * Decides where the app starts, and each route it takes ends with finish(). A signed-in user
 * passes two asynchronous steps through the presenter: the profile query, then checkUser. Each
 * step answers through the View callbacks below, and any failure on the way ends at toLogin.
 */
package com.evdatro.android.login.view;

import android.content.Intent;
import android.os.Bundle;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.fullsdk.PBFullSDK;
import com.evdatro.android.login.domain.service.ApplicationService;
import com.evdatro.android.login.presenter.SplashPresenter;
import com.evdatro.android.module.acc.UserAcc;
import com.evdatro.android.module.acc.value.UserProfileQueryResponse;
import com.ralrara.android.common.util.SharePreferencesUtil;

/**
 * The app's first screen: the guide on first start, then home for a signed-in user with a payment
 * password, and the login screen for everyone else.
 */
public class SplashActivity extends BaseActivity implements SplashPresenter.View {
    private SplashPresenter presenter;

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // initData and the callbacks call this presenter, so it has to be set before they run.
        presenter = new SplashPresenter(new ApplicationService(), this);
    }

    @Override
    protected void initData() {
        // The flag defaults to false, so a first start with nothing stored shows the guide.
        if (!SharePreferencesUtil.getBoolean(mContext, "guide_have_show", false)) {
            startActivity(new Intent(mContext, GuidePageActivity.class));
            finish();
        } else if (PBFullSDK.getInstance().isLogon()) {
            presenter.userProfileQuery();
        } else {
            toLogin();
        }
    }

    private void toLogin() {
        startActivity(new Intent(mContext, LoginActivity.class));
        finish();
    }

    @Override
    public void userProfileQuerySuccess(UserProfileQueryResponse response) {
        // The profile is stored before checkUser is asked.
        UserAcc.getInstance().storeUserProfile(response);
        presenter.checkUser();
    }

    @Override
    public void userProfileQueryFailed() {
        // Unlike a missing payment password, this path does not log out.
        toLogin();
    }

    /**
     * A user without a payment password is logged out and signs in again, as the guide does.
     */
    @Override
    public void checkUserSuccess(boolean hasPayPassword) {
        if (!hasPayPassword) {
            UserAcc.getInstance().logout();
            toLogin();
            return;
        }
        // When t._1 is true the splash closes behind home; otherwise the session is dropped as for
        // a user without a payment password.
        PBFullSDK.getInstance().openHomePage(t -> {
            if (t._1) {
                finish();
            } else {
                UserAcc.getInstance().logout();
                toLogin();
            }
        });
    }

    @Override
    public void checkUserFailed() {
        toLogin();
    }
}
