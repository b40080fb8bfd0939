/*
 * Shows a loading dialog, then after 300 ms reads the launch extras "type" and "router" and passes
 * them to AppletLauncher.startApplet, so the activity only opens an applet and gets out of the
 * way. A missing "type" defaults to -1, which the launcher only logs. The activity finishes itself
 * on stop and after a state restore, and closes the loading dialog when destroyed.
 */
package com.evdatro.android.applet.view;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.webview.view.util.StatusBarUtil;
import com.evdatro.android.widget.dialog.LoadingDialog;

public class AppletHostActivity extends BaseActivity {
    @Override
    protected int setResLayoutId() {
        return R.layout.layout_applet_host;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setTranslucentStatus(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras are read inside the delayed runnable rather than here, so the dispatch runs
        // only after the loading dialog has been shown.
        Log.e(TAG, "onCreate: AppletHostActivity");
        LoadingDialog.showLoading(this, "", true);
        new Handler().postDelayed(() -> {
            int type = getIntent().getIntExtra("type", -1);
            String router = getIntent().getStringExtra("router");
            AppletLauncher.startApplet(AppletHostActivity.this, type, router);
        }, 300);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.e("LIB_APPLET", "onRestoreInstanceState: ");
        // A recreated host is finished after 200 ms instead of being kept around.
        new Handler().postDelayed(() -> finish(), 200);
    }

    @Override
    protected void initData() {
        Log.e("LIB_APPLET", "initData: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("LIB_APPLET", "onStop: " + AppletHostActivity.class.getName());
        // Finishing on stop means that once the applet screen covers this activity, it leaves the
        // back stack.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog opened in onCreate, whichever path ended the activity.
        LoadingDialog.finishLoading();
    }
}
