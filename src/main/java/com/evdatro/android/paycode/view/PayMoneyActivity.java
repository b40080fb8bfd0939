/*
 * Hosts a PayCodeDelegate that supplies this screen's layout, sets up its views and receives its
 * lifecycle and activity-result events. The activity finishes when the delegate reports
 * completion. The window is marked secure, and screen brightness is set while the screen is
 * started and restored when it stops.
 */
package com.evdatro.android.paycode.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.paycode.view.util.Util;

public class PayMoneyActivity extends BaseActivity {
    public static final String TAG = "LIB_PAYCODE";
    private PayCodeDelegate delegate;

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        // FLAG_SECURE blocks screenshots and keeps the window from being shown on non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Created here because setResLayoutId reads the layout ID from the delegate.
        delegate = new PayCodeDelegate(this, new OnReturnFormResultListener() {
            @Override
            public void onFinish() {
                Log.e(TAG, "paid finish");
                PayMoneyActivity.this.finish();
            }
        });
    }

    @Override
    protected int setResLayoutId() {
        return delegate.getLayoutId();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        delegate.onCreate();
        delegate.getTitle().showBack(0);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with restoreBrightness in onStop, so the brightness change lasts only while the
        // screen is started.
        updateBrightness();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (delegate != null)
            delegate.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (delegate != null)
            delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (delegate != null)
            delegate.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (delegate != null)
            delegate.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        Util.getInstance().restoreBrightness(this);
    }

    private void updateBrightness() {
        Util.getInstance().setBrightness(this);
    }
}
