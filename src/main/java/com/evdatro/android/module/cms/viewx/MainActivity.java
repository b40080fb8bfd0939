/*
 * Hosts the app's main screen: a bottom tab bar whose selection swaps fragments into one
 * container, plus a first-run guide overlay, deep-link handling and a receiver that restarts the
 * screen when the language changes. Tab changes flow from MainTabView's callback into onChangeTab,
 * which records the position, logs the event and swaps the fragment. openSpecificTab only asks the
 * tab view to select an item, so a fragment swap and the analytics still go through that same
 * callback. Guide targets are collected through storeView and then shown together by showAllGuide.
 * The helper field is non-null only while the guide is up, which back handling and dismissGuide
 * rely on.
 */
package com.evdatro.android.module.cms.viewx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evdatro.android.base.RequestPermissionsActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.capctrl.domain.value.CapEval;
import com.evdatro.android.login.view.LoginApi;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.cms.view.GuideViewListener;
import com.evdatro.android.module.cms.view.LottieAnimationInterface;
import com.evdatro.android.module.cms.view.OpenTabInterface;
import com.evdatro.android.module.cms.view.countly.CmsBuryingPoint;
import com.evdatro.android.module.cms.view.fragments.PayByPayFragment;
import com.evdatro.android.module.cms.view.fragments.PaybyHomeFragment;
import com.evdatro.android.module.cms.view.utils.FragmentUtils;
import com.evdatro.android.module.cms.viewx.tab.GuideViewStyle;
import com.evdatro.android.module.cms.viewx.tab.MainTabView;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.payment.wallet.view.PayByWalletFragment;
import com.evdatro.android.push.view.PushManager;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.guide.GuideViewHelper;
import com.evdatro.android.widget.guide.LayoutStyle;
import com.evdatro.android.widget.guide.LightType;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.SPUtils;
import com.ralrara.android.sdk.ReportManager;
import com.ralrara.android.sdk.model.report.ReportModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends RequestPermissionsActivity implements PageDyn, LottieAnimationInterface, OpenTabInterface, GuideViewListener {

    /**
     * Index of the selected bottom tab; set from launch intents, restored state and every tab
     * change, and saved across recreation.
     */
    private int mCurrentPosition = 0;
    private MainTabView mainTabView;
    /**
     * Fragment currently in R.id.fragment_content; it is passed back to switchFragment so the old
     * fragment can be replaced.
     */
    private Fragment mCurrentFragment = null;
    /**
     * Non-null only while the guide overlay is displayed; the dismiss callback and dismissGuide
     * reset it.
     */
    private GuideViewHelper helper;
    /**
     * When either preview flag is set, back hides that preview instead of the double-press exit
     * check.
     */
    private boolean barCodeShowed = false;
    private boolean qrCodeShowed = false;
    // for back key
    private long mExitTime = 0;
    /**
     * Guide targets keyed by name and created lazily on the first storeView; the same key replaces
     * its earlier entry.
     */
    private Map<String, GuideViewStyle> guideViews;

    @Override
    public boolean getFullScreenTheme() {
        return true;
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.payby_activity_main;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // transparent status bar
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        // lay the content out behind the status bar
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        mainTabView = findViewById(R.id.mainTabView);

        mainTabView.setOnTabChangeCallback((from, to) -> {
            onChangeTab(to);
        });

        // The launch intent carries the tab as an int extra, defaulting to the first tab.
        mCurrentPosition = getIntent().getIntExtra("type", 0);
        // select bottom tab
        openSpecificTab(mCurrentPosition);

        // Runs after the initial tab is selected, so the tab view exists when dynamic labels
        // arrive through updateUIElements.
        pageDynDelegate.onCreate();

        runData(getIntent());
    }

    /**
     * Passes a deep-link URI to CapCtrl only when it evaluates to WithinCap. The chain maps the
     * result to a boolean, takes the right-hand value and falls back to false. Boolean.TRUE.equals
     * keeps a missing or failed evaluation from throwing.
     */
    private void runData(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            if (Boolean.TRUE.equals(CapCtrl.evaluate(uri.toString()).map(CapEval.WithinCap::equals).rightValue().getOrElse(() -> false))) {
                CapCtrl.processData(uri.toString());
            }
        }
    }

    @Override
    protected void initData() {
        ApiUtils.getApi(LoginApi.class).updateApp(this);
        PushManager.getInstance().initPush();

        // register broadcast receiver
        languageReceiver = new BroadcastReceiver() {
            // Restarts this activity so its views pick up the new language; NEW_TASK with
            // CLEAR_TASK drops the current task before the fresh instance starts.
            @Override
            public void onReceive(Context context, Intent intent) {
                // finish previous Activity
                MainActivity.this.finish();
                // disable transition animation between two activities
                MainActivity.this.overridePendingTransition(0, 0);
                // create new Activity
                Intent intent1 = new Intent(MainActivity.this, MainActivity.class);
                // set flags
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // NEW_TASK with CLEAR_TASK gives the relaunched screen an empty task, so no stale
                // activity stays on the back stack.
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // start Activity
                MainActivity.this.startActivity(intent1);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("payby.actions.ACTION_LANGUAGE_CHANGED");
        // Registered here and unregistered in onDestroy. The two calls must stay paired, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        // From API 33 it is not exported; below it the sender must hold the manifest's signature
        // permission, which only apps signed with this app's key hold.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(languageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(languageReceiver, filter, RECEIVER_PERMISSION, null);
        }
    }

    BroadcastReceiver languageReceiver;

    /**
     * Swaps the fragment for tabs 0 to 2; tabs 1 and 2 also send a select_content report that
     * differs only in icon_position and label. The previous position is read before it is
     * overwritten so the tab event gets both ends.
     */
    private void onChangeTab(int to) {
        int from = mCurrentPosition;
        mCurrentPosition = to;

        //埋点上报
        CmsBuryingPoint.tabEvent(from, to);

        if (to == 0) {
            mCurrentFragment = FragmentUtils.switchFragment(this, R.id.fragment_content, mCurrentFragment, PaybyHomeFragment.class.getName());
        } else if (to == 1) {
            mCurrentFragment = FragmentUtils.switchFragment(this, R.id.fragment_content, mCurrentFragment, PayByPayFragment.class.getName());
            ReportModel build = new ReportModel();
            build.setEventValue("pb_home_page");
            build.setPage_position("bottom_tab");
            build.setEvent_name("select_content");
            build.setEventCategory("pb_bottom_tab");
            build.setIcon_position("pay");
            build.setEventAction("click");
            build.setEventLabel("pay");
            build.setPartner_channel("payby");
            ReportManager.getInstance().getReportListener().report(build);
        } else if (to == 2) {
            mCurrentFragment = FragmentUtils.switchFragment(this, R.id.fragment_content, mCurrentFragment, PayByWalletFragment.class.getName());
            ReportModel build = new ReportModel();
            build.setEventValue("pb_home_page");
            build.setPage_position("bottom_tab");
            build.setEvent_name("select_content");
            build.setEventCategory("pb_bottom_tab");
            build.setIcon_position("me");
            build.setEventAction("click");
            build.setEventLabel("me");
            build.setPartner_channel("payby");
            ReportManager.getInstance().getReportListener().report(build);
        }
    }

    @Override
    public void startLottieAnimation() {
        mainTabView.startAnimation();
    }

    @Override
    public void openSpecificTab(int position) {
        mainTabView.selectMainTabViewItem(position);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent) {
            // Unlike initView, this path reads "type" as a string, so only a digits-only string
            // extra switches the tab.
            if (intent.hasExtra("type") && !TextUtils.isEmpty(intent.getStringExtra("type"))) {
                String to = intent.getStringExtra("type");

                if (!TextUtils.isEmpty(to) && TextUtils.isDigitsOnly(to)) {
                    mCurrentPosition = Integer.parseInt(to);
                    // Out-of-range values fall back to the first tab. For example "7" becomes 0.
                    // "-1" is rejected earlier, because the minus sign fails isDigitsOnly.
                    if (mCurrentPosition > 4 || mCurrentPosition < 0) mCurrentPosition = 0;
                    openSpecificTab(mCurrentPosition);
                }
            }
            // Deep links are processed for every new intent, whether or not a tab was given.
            runData(intent);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentPosition", mCurrentPosition);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mCurrentPosition = savedInstanceState.getInt("currentPosition", 0);
        // Re-selects the saved tab so the tab view and the fragment match the restored position.
        openSpecificTab(mCurrentPosition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Log.e(TAG, "onActivityResult: requestCode: " + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Looked up by its class name as the tag; when that fragment is not present the result is
        // dropped.
        PayByPayFragment moneyFragment =
                (PayByPayFragment) getSupportFragmentManager().findFragmentByTag(PayByPayFragment.class.getName());
        if (null != moneyFragment) moneyFragment.notifyPasswordSet(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a barcode or QR preview is shown, back goes straight to onBackPressed so the
        // preview can be hidden.
        if (barCodeShowed || qrCodeShowed) {
            return super.onKeyDown(keyCode, event);
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                // Double-press-to-exit: a back press more than 2000 ms after the last stored one
                // is consumed and only records the time. For example, a press at t=10000 with
                // mExitTime 0 is swallowed, and a press at 11500 (1500 ms later) falls through to
                // onBackPressed. Because mExitTime starts at 0, the first press is always
                // swallowed.
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    mExitTime = System.currentTimeMillis();
                    return true;
                }
            }
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void onBackPressed() {
        // Priority order is barcode preview, then QR preview, then guide overlay, and only then
        // the default back. Hiding the barcode preview also forces portrait again.
        if (barCodeShowed) {
            findViewById(R.id.pay_barcode_preview).setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            findViewById(R.id.pxr_sdk_safe_rl).setVisibility(View.GONE);
            barCodeShowed = false;
        } else if (qrCodeShowed) {
            findViewById(R.id.pay_qrcode_preview).setVisibility(View.GONE);
            qrCodeShowed = false;
        } else if (null != helper) {
            dismissGuide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        FragmentUtils.clearFragments(this);
        // Paired with the registration in initData.
        unregisterReceiver(languageReceiver);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBeginLoadStaticUIElement() {
    }

    @Override
    public void onFinishLoadStaticUIElement() {
    }

    @Override
    public PageID pageId() {
        return PageID.with("/sdk/home");
    }

    /**
     * Runs only on a successful result. The labels must stay in tab-index order, and each one
     * falls back to the bundled string when the key is absent.
     */
    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        result.rightValue().foreach(staticUIElement -> {
            List<String> tabStr = new ArrayList<>();
            tabStr.add(pageDynDelegate.getStringByKey("/sdk/home/home", getString(R.string.home_text1)));
            tabStr.add(pageDynDelegate.getStringByKey("/sdk/home/discover", getString(R.string.home_text2)));
            tabStr.add(pageDynDelegate.getStringByKey("/sdk/home/pay_item", getString(R.string.home_text3)));
            tabStr.add(pageDynDelegate.getStringByKey("/sdk/home/wallet_item", getString(R.string.home_text4)));
            tabStr.add(pageDynDelegate.getStringByKey("/sdk/home/meTab", getString(R.string.home_text5)));

            mainTabView.updateTabStr(tabStr);
        });
    }

    /**
     * Created with this activity as its page at construction time, before initView calls onCreate
     * on it.
     */
    private final PageDynDelegate pageDynDelegate = new PageDynDelegate(this);

    @Override
    public void storeView(String key, View pointView, LayoutStyle layoutStyle) {
        // Incomplete targets are silently ignored, so they never reach the guide helper.
        if (TextUtils.isEmpty(key) || pointView == null || layoutStyle == null) {
            return;
        }
        if (guideViews == null) {
            guideViews = new HashMap<>();
        }
        GuideViewStyle guideViewStyle = new GuideViewStyle();
        guideViewStyle.setView(pointView);
        guideViewStyle.setLayoutStyle(layoutStyle);
        guideViews.put(key, guideViewStyle);
    }

    @Override
    public void showAllGuide() {
        // Posting to the tab view defers building the guide until the view hierarchy is laid out,
        // so the target views have positions to highlight.
        if (guideViews != null && !guideViews.keySet().isEmpty() && mainTabView != null) {
            mainTabView.post(() -> {
                helper = new GuideViewHelper(this);
                for (String key : guideViews.keySet()) {
                    GuideViewStyle guideViewStyle = guideViews.get(key);
                    // Entries missing a view or a layout style are skipped rather than passed to
                    // the helper.
                    if (guideViewStyle != null && guideViewStyle.getView() != null && guideViewStyle.getLayoutStyle() != null) {
                        helper.addView(guideViewStyle.getView(), guideViewStyle.getLayoutStyle());
                    }
                }
                // On dismissal the helper reference is cleared first, so back handling stops
                // routing to the guide. The home fragment is told the guide is over only if the
                // activity is not finishing.
                helper.type(LightType.Oval).Blur().onDismiss(() -> {
                    helper = null;
                    if (isFinishing()) return;
                    if (mCurrentFragment != null) {
                        if (mCurrentFragment instanceof PaybyHomeFragment) {
                            ((PaybyHomeFragment) mCurrentFragment).showGuideOver();
                        }
                    }
                }).showAll();
                // Set when the guide is shown, not when it is dismissed, so isShowGuide returns
                // false from then on.
                SPUtils.getInstance().put("guide_view_v_2_7_0", false);
            });
        }
    }

    @Override
    public boolean isShowGuide() {
        // A deep link that CapCtrl accepts suppresses the guide; otherwise the stored flag
        // decides, defaulting to true on first run.
        Uri uri = this.getIntent().getData();
        if (uri != null) {
            if (Boolean.TRUE.equals(CapCtrl.evaluate(uri.toString()).map(CapEval.WithinCap::equals).rightValue().getOrElse(() -> false))) {
                return false;
            }
        }
        return SPUtils.getInstance().getBoolean("guide_view_v_2_7_0", true);
    }

    @Override
    public void dismissGuide() {
        if (helper != null) {
            helper.dismissShowAll();
            helper = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only closes the overlay here; helper stays set, so later back presses still route to
        // dismissGuide.
        if (helper != null) {
            helper.close();
        }
    }
}
