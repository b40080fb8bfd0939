/*
 * Hosts PwdView in an activity that has no layout of its own: setResLayoutId returns 0 and
 * setContentView does nothing. initView starts a PwdView whose over listener finishes the activity
 * whatever boolean it reports. Entry and exit transitions are suppressed. Orientation is locked to
 * portrait on every Android version except 8.0, where it follows the sensor.
 */
package com.evdatro.android.rskidf.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.evdatro.android.base.BaseActivity;

public class PwdActivity extends BaseActivity {
    @Override
    protected int setResLayoutId() {
        return 0;
    }

    @Override
    protected void beforeSetContentView() {
        //no transition animation
        overridePendingTransition(0, 0);
        //Android 8.0 gets sensor orientation instead of a fixed portrait
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            /**竖屏*/
           setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
           setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    protected void setTransition() {
    }

    @Override
    protected void setCustomFinishTransition() {
        //no transition animation
        overridePendingTransition(0, 0);
    }

    @Override
    public void setContentView(int layoutResID) {
        //no content view; PwdView provides the UI
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        PwdView fidoView = new PwdView(this);
        fidoView.setOverListener(aBoolean -> PwdActivity.this.finish());
        fidoView.start();
    }

    @Override
    protected void initData() {

    }
}
