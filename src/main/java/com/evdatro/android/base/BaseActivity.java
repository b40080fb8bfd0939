package com.evdatro.android.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.utils.ThemeUtils;

/**
 * Base of the SDK's screens. onCreate runs, in this order:
 * <ol>
 * <li>the host's theme for this class, if the host set one (PBFullSDK.setTheme);</li>
 * <li>beforeSetContentView(): by default the status bar, from getFullScreenTheme() and
 * getWhiteTheme(); screens add window flags here, or override it to skip the status bar;</li>
 * <li>super.onCreate, then no title bar (screens draw their own title) and setTransition();</li>
 * <li>setContentView(setResLayoutId()), always, even for 0 (screens without a layout override
 * setContentView);</li>
 * <li>initView(savedInstanceState), then initData().</li>
 * </ol>
 * finish() plays setCustomFinishTransition() after the screen closes. mContext is the screen
 * itself.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Activity mContext;

    /**
     * The manifest's signature permission that a sender needs to reach a receiver registered below
     * API 33, where the not-exported flag does not exist.
     */
    protected static final String RECEIVER_PERMISSION = "com.evdatro.android.fullsdk.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";

    /** Log tag of the screen: its class's simple name. */
    protected final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mContext = this;
        ThemeUtils.getInstance().setActivityTheme(this);
        beforeSetContentView();
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setTransition();
        setContentView(setResLayoutId());
        initView(savedInstanceState);
        initData();
    }

    /**
     * The screen's layout.
     */
    protected abstract int setResLayoutId();

    /**
     * Binds the views, right after the layout is set.
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * Loads the screen's data, after initView.
     */
    protected abstract void initData();

    /**
     * Runs before the window has content (and before super.onCreate): the place for window flags
     * and theme. By default it styles the status bar.
     */
    protected void beforeSetContentView() {
        initStatusBar();
    }

    /**
     * True lays the content under a transparent status bar (the screen pads its own top).
     */
    public boolean getFullScreenTheme() {
        return false;
    }

    /**
     * True (the default) gives a light status bar with dark icons, except in night mode.
     */
    public boolean getWhiteTheme() {
        return true;
    }

    private void initStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        boolean darkIcons = getWhiteTheme() && !ThemeUtils.isNightMode(this);
        int flags = 0;
        if (getFullScreenTheme()) {
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else if (getWhiteTheme()) {
            window.setStatusBarColor(darkIcons ? Color.WHITE : Color.BLACK);
        }
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Dark status bar icons when dark is true, light ones otherwise; the other system UI flags
     * stay.
     */
    public void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Shows the text of key (the app's language package), or the default when the key has none.
     */
    protected void setText(TextView tv, String key, int defaultId) {
        StringResource.setText(tv, key, defaultId);
    }

    protected void setText(TextView tv, String key, String defaultValue) {
        StringResource.setText(tv, key, defaultValue);
    }

    /**
     * The opening animation: the screen slides in from the right.
     */
    protected void setTransition() {
        setCustomPendingTransition();
    }

    /**
     * The opening animation setTransition() plays; a screen that opens in its own way overrides it.
     */
    protected void setCustomPendingTransition() {
        overridePendingTransition(R.anim.widget_act_right_enter, R.anim.widget_act_left_leave);
    }

    /**
     * The closing animation: the screen slides out to the right.
     */
    protected void setCustomFinishTransition() {
        overridePendingTransition(R.anim.widget_act_left_enter, R.anim.widget_act_right_leave);
    }

    @Override
    public void finish() {
        super.finish();
        setCustomFinishTransition();
    }
}
