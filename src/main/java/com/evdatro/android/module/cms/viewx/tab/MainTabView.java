/*
 * Runs a bottom tab bar whose tabs are Lottie animation views, placed either directly in this
 * layout or inside FrameLayout children. The constructor picks one list of asset paths for the
 * selected state and one for the normal state, Arabic or default by the device language, indexed
 * by tab position. After inflation, initView collects the animation views in child order, gives
 * each a click listener, and selects tab 0. Clicks and selectMainTabViewItem update the previous
 * and current indices and notify the OnTabChangeCallback, if one is set. startAnimation then plays
 * cached compositions for those two tabs, and a guide overlay is registered for non-Lottie
 * FrameLayout children when the host context asks for one.
 */
package com.evdatro.android.module.cms.viewx.tab;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.evdatro.android.module.cms.view.GuideViewListener;
import com.evdatro.android.module.cms.viewx.R;
import com.evdatro.android.module.cms.viewx.utils.LottieHelper;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.guide.LayoutStyle;
import com.evdatro.android.widget.guide.style.CenterTopStyle;
import com.evdatro.lego.android.base.utils.ScreenUtils;
import com.evdatro.lego.android.base.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainTabView extends LinearLayout {
    /**
     * Tab index that was current before the last change; startAnimation plays its normal-state
     * animation.
     */
    private int mPrevious = 0;
    private int mCurrent = 0;
    private OnTabChangeCallback onTabChangeCallback;
    /**
     * Asset paths indexed by tab position; both lists always hold three entries, filled in init.
     */
    private List<String> tabSelectedFileName = new ArrayList<>();
    private List<String> tabNormalFileName = new ArrayList<>();
    /**
     * Animation views in the order they were found in initView; mCurrent and mPrevious index into
     * this list.
     */
    private List<LottieAnimationView> tabViewItems = new ArrayList<>();
    private String lan;

    public MainTabView(Context context) {
        this(context, null);
    }

    public MainTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Read once at construction, so a later locale change does not switch the asset set.
        lan = Locale.getDefault().getLanguage();
        tabSelectedFileName.clear();
        tabNormalFileName.clear();
        if (TextUtils.equals(lan, "ar")) {
            tabSelectedFileName.add("lottie/home_selected_ar.json");
            tabSelectedFileName.add("lottie/qrcode_selected_ar.json");
            tabSelectedFileName.add("lottie/wallet_selected_ar.json");
            tabNormalFileName.add("lottie/home_normal_ar.json");
            tabNormalFileName.add("lottie/qrcode_normal_ar.json");
            tabNormalFileName.add("lottie/wallet_normal_ar.json");
        } else {
            tabSelectedFileName.add("lottie/home_selected.json");
            tabSelectedFileName.add("lottie/qrcode_selected.json");
            tabSelectedFileName.add("lottie/wallet_selected.json");
            tabNormalFileName.add("lottie/home_normal.json");
            tabNormalFileName.add("lottie/qrcode_normal.json");
            tabNormalFileName.add("lottie/wallet_normal.json");
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        Log.d("==", "getChildCount : " + getChildCount());
        // The asset index is the direct child index i, also for a view nested in a FrameLayout, so
        // tab order must match child order.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof LottieAnimationView) {
                LottieAnimationView mainTabViewItem = (LottieAnimationView) getChildAt(i);
                // Starts each tab on its selected-state asset; startAnimation later swaps in
                // cached compositions.
                mainTabViewItem.setAnimation(tabSelectedFileName.get(i));
                tabViewItems.add(mainTabViewItem);
                setMainTabViewClick(i, mainTabViewItem);
            } else if (getChildAt(i) instanceof FrameLayout) {
                FrameLayout frameLayout = (FrameLayout) getChildAt(i);
                int childCount = frameLayout.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    if (frameLayout.getChildAt(j) instanceof LottieAnimationView) {
                        LottieAnimationView mainTabViewItem = (LottieAnimationView) frameLayout.getChildAt(j);
                        mainTabViewItem.setAnimation(tabSelectedFileName.get(i));
                        tabViewItems.add(mainTabViewItem);
                        setMainTabViewClick(i, mainTabViewItem);
                    } else {
                        // A non-Lottie view inside a tab's FrameLayout is used as the guide
                        // anchor, but only when the host context implements GuideViewListener and
                        // wants a guide.
                        if (getContext() instanceof GuideViewListener) {
                            GuideViewListener listener = (GuideViewListener) getContext();
                            if (listener.isShowGuide()) {
                                View view = frameLayout.getChildAt(j);
                                showGuide(view);
                            }
                        }
                    }
                }
            }
        }
        // Resets state to tab 0 and fires the callback once, if one is already set, so listeners
        // see (0, 0) on start.
        selectMainTabViewItem(0);
    }

    public void updateTabStr(List<String> strs) {
        // Only direct children that are MainTabViewItem get a label; the i-th string goes to the
        // i-th child, and other child types are skipped.
        for (int i = 0; i < strs.size(); i++) {
            if (getChildAt(i) instanceof MainTabViewItem) {
                MainTabViewItem mainTabViewItem = (MainTabViewItem) getChildAt(i);
                mainTabViewItem.setText(strs.get(i));
            }
        }
    }

    private void setMainTabViewClick(final int position, LottieAnimationView mainTabViewItem) {
        mainTabViewItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the tab that is already current does nothing, so the callback is not
                // fired twice for the same tab.
                if (mCurrent != position) {
                    mPrevious = mCurrent;
                    mCurrent = position;
                    setCallback();
                }
            }
        });
    }

    private void showGuide(View view) {
        // Posted so that the anchor has been laid out before its screen position and width are
        // read.
        view.post(() -> {
            if (getContext() instanceof GuideViewListener) {
                final GuideViewListener listener = (GuideViewListener) getContext();
                if (listener.isShowGuide()) {
                    // Inflated against the decor view for layout params only; it is not attached
                    // here. The context is cast to Activity, so it must be one.
                    View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_main_tab_guide, (ViewGroup) ((Activity) getContext()).getWindow().getDecorView(), false);
                    View tab_guide_line1 = inflate.findViewById(R.id.tab_guide_line1);
                    LinearLayout tab_guide_line2 = (LinearLayout) inflate.findViewById(R.id.tab_guide_line2);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tab_guide_line2.getLayoutParams();
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    int x = location[0];
                    // Both guide lines get the same start and end margins, measured from the
                    // anchor's horizontal centre. Example: screen 1080, x 720, width 360 gives
                    // 1080 − 720 − 180 = 180 in LTR, and 180 + 720 = 900 in RTL.
                    if (ViewUtils.isLayoutRtl()) {
                        layoutParams.setMarginStart(view.getWidth() / 2 + x);
                        layoutParams.setMarginEnd(view.getWidth() / 2 + x);
                    } else {
                        layoutParams.setMarginStart(ScreenUtils.getAppScreenWidth() - x - view.getWidth() / 2);
                        layoutParams.setMarginEnd(ScreenUtils.getAppScreenWidth() - x - view.getWidth() / 2);
                    }
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) tab_guide_line1.getLayoutParams();
                    if (ViewUtils.isLayoutRtl()) {
                        layoutParams1.setMarginStart(view.getWidth() / 2 + x);
                        layoutParams1.setMarginEnd(view.getWidth() / 2 + x);
                    } else {
                        layoutParams1.setMarginStart(ScreenUtils.getAppScreenWidth() - x - view.getWidth() / 2);
                        layoutParams1.setMarginEnd(ScreenUtils.getAppScreenWidth() - x - view.getWidth() / 2);
                    }
                    tab_guide_line1.setLayoutParams(layoutParams1);
                    tab_guide_line2.setLayoutParams(layoutParams);
                    TextView text_tip = inflate.findViewById(R.id.text_tip);
                    // The dynamic string may contain a literal backslash-n, which is turned into a
                    // real line break.
                    text_tip.setText(StringResource.getStringByKey("new_guide_wallet", R.string.stay_organized_wallet).replace("\\n", "\n"));
                    TextView guide_close = inflate.findViewById(R.id.guide_close);
                    guide_close.setText(StringResource.getStringByKey("pcs_guide_close", R.string.guide_close));
                    guide_close.setOnClickListener(v -> listener.dismissGuide());
                    LayoutStyle layoutStyle = new CenterTopStyle(inflate, 0);
                    // Hands the anchor and overlay to the listener under this class's simple name;
                    // the listener decides when to show it.
                    listener.storeView(getClass().getSimpleName(), view, layoutStyle);
                }
            }
        });
    }

    /**
     * Out-of-range indices are ignored. Unlike a click, the same index fires the callback again,
     * with previous equal to current.
     */
    public void selectMainTabViewItem(int current) {
        if (current < tabViewItems.size()) {
            mPrevious = mCurrent;
            mCurrent = current;
            setCallback();
        }
    }

    public void startAnimation() {
        if (!tabViewItems.isEmpty()) {
            // Compositions come from LottieHelper's cache by asset path; a tab with nothing cached
            // keeps its current animation.
            if (LottieHelper.getInstance().getLottieJson(tabSelectedFileName.get(mCurrent)) != null) {
                tabViewItems.get(mCurrent).setComposition(LottieHelper.getInstance().getLottieJson((tabSelectedFileName.get(mCurrent))));
                tabViewItems.get(mCurrent).playAnimation();
            }
            // The previous tab plays its normal-state animation only if it differs from the
            // current one.
            if (mPrevious != mCurrent && LottieHelper.getInstance().getLottieJson(tabNormalFileName.get(mPrevious)) != null) {
                tabViewItems.get(mPrevious).setComposition(LottieHelper.getInstance().getLottieJson((tabNormalFileName.get(mPrevious))));
                tabViewItems.get(mPrevious).playAnimation();
            }
        }
    }

    /**
     * Shared by clicks and selectMainTabViewItem, so both report the same (previous, current)
     * pair.
     */
    private void setCallback() {
        if (onTabChangeCallback != null) {
            this.onTabChangeCallback.callback(mPrevious, mCurrent);
        }
    }

    public void setOnTabChangeCallback(OnTabChangeCallback onTabChangeCallback) {
        this.onTabChangeCallback = onTabChangeCallback;
    }

    public interface OnTabChangeCallback {
        void callback(int previous, int current);
    }

}
