/*
 * The constructor builds all children itself: a full-size ViewPager and a bottom bar holding the
 * tip text and the dot row. setData copies the views, installs a fresh adapter, rebuilds the dots
 * and selects page 0; every later page change goes through showPage, which recolours the dots and
 * picks the tip. Auto-play is one Runnable on a main-thread handler that reposts itself;
 * startAutoPlay, stopAutoPlay and the attach and detach callbacks add and remove it, and mPlaying
 * records whether it is posted.
 */
package com.evdatro.android.widget.bgabanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the views given to setData, with a row of dots (and the page's tip, if any) at the
 * bottom. With auto-play on it moves to the next page every 3 s and starts over after the last.
 * setIndicatorSize sets how many dots there are when the pages repeat the real items: page i lights
 * dot i % size. A tap on a page is reported to the delegate with the page's model and position.
 */
public class BGABanner extends RelativeLayout {

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, @Nullable M model, int position);
    }

    private static final int AUTO_PLAY_INTERVAL = 3000;

    private final ViewPager mViewPager;
    private final LinearLayout mPointContainer;
    private final TextView mTipTv;
    /**
     * Main looper, so the auto-play task runs on the UI thread, where the pager may be changed.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<View> mViews = new ArrayList<>();
    /**
     * Models and tips are kept by reference and read only when a page is tapped or selected.
     */
    private List<?> mModels;
    private List<String> mTips;
    private Delegate mDelegate;
    private boolean mAutoPlayAble = true;
    private boolean mPlaying;
    /**
     * Stays 0 until setIndicatorSize is called; pointCount then falls back to one dot per page.
     */
    private int mIndicatorSize;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mViews.size() > 1) {
                // Example: with 4 pages and page 3 showing, (3 + 1) % 4 = 0, so it slides back to
                // the first page; with one page or none it only reposts.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mViews.size(), true);
            }
            // It reposts even when it did not move, so the chain runs until stopAutoPlay removes
            // it.
            mHandler.postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGABanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER);
        int padding = BGABannerUtil.dp2px(context, 6);
        bottom.setPadding(padding, padding, padding, padding);
        LayoutParams bottomParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottom, bottomParams);

        mTipTv = new TextView(context);
        mTipTv.setTextColor(Color.WHITE);
        mTipTv.setVisibility(GONE);
        // Width 0 with weight 1: a visible tip takes all the width the dots leave, so the dots sit
        // at the right end; with the tip gone, the dots are centred.
        bottom.addView(mTipTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mPointContainer = new LinearLayout(context);
        mPointContainer.setOrientation(LinearLayout.HORIZONTAL);
        bottom.addView(mPointContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The listener is added once here and outlives every setData, which replaces only the
        // adapter.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    public void setData(List<? extends View> views) {
        setData(views, null, null);
    }

    /**
     * @param models the data of each page, handed to the delegate (may be null)
     * @param tips   a text for each dot, shown beside the dots (may be null)
     */
    public void setData(List<? extends View> views, @Nullable List<?> models, @Nullable List<String> tips) {
        // The views are copied into mViews, so later changes to the caller's list do not reach the
        // pager.
        mViews.clear();
        if (views != null) {
            mViews.addAll(views);
        }
        mModels = models;
        mTips = tips;
        mViewPager.setAdapter(new PageAdapter());
        // buildPoints must run before showPage, which casts each dot's background to the
        // GradientDrawable created there.
        buildPoints();
        showPage(0);
        if (mAutoPlayAble) {
            startAutoPlay();
        }
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        mAutoPlayAble = autoPlayAble;
        // Turning it on does not start playing here; the next setData, startAutoPlay or attach
        // does.
        if (!autoPlayAble) {
            stopAutoPlay();
        }
    }

    /**
     * The number of dots (the real items) when the pages repeat them; 0 means one per page.
     */
    public void setIndicatorSize(int size) {
        mIndicatorSize = size;
        buildPoints();
        // Reselects the current page so the new dot count lights the right dot at once.
        showPage(mViewPager.getCurrentItem());
    }

    public void setIndicatorVisibility(boolean visible) {
        mPointContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * How long (ms) a page change slides.
     */
    public void setPageChangeDuration(int duration) {
        try {
            // Reads ViewPager's private scroller and interpolator by reflection; if either field
            // is missing, the exception is printed and the default duration stays.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scrollerField.set(mViewPager, new Scroller(getContext(), (Interpolator) interpolatorField.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startAutoPlay() {
        // Removing first keeps a single chain; a second post would advance the pages twice per
        // interval.
        stopAutoPlay();
        // With zero or one page nothing is posted and mPlaying stays false.
        if (mAutoPlayAble && mViews.size() > 1) {
            mPlaying = true;
            mHandler.postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    public void stopAutoPlay() {
        mPlaying = false;
        mHandler.removeCallbacks(mAutoPlayTask);
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes after a detach; the mPlaying check avoids restarting a timer that is already
        // counting.
        if (mAutoPlayAble && !mPlaying) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here keeps the handler from moving the pager while the banner is off the
        // window.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private int pointCount() {
        // Example: 6 pages repeating 3 items with setIndicatorSize(3) gives 3 dots; with size 0 it
        // gives 6.
        return mIndicatorSize > 0 ? mIndicatorSize : mViews.size();
    }

    private void buildPoints() {
        mPointContainer.removeAllViews();
        int count = pointCount();
        // One page or none shows no dots; showPage then finds no children to colour.
        if (count <= 1) {
            return;
        }
        int size = BGABannerUtil.dp2px(getContext(), 6);
        int margin = BGABannerUtil.dp2px(getContext(), 3);
        for (int i = 0; i < count; i++) {
            View point = new View(getContext());
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            point.setBackground(dot);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            mPointContainer.addView(point, lp);
        }
    }

    private void showPage(int position) {
        int count = pointCount();
        for (int i = 0; i < mPointContainer.getChildCount(); i++) {
            GradientDrawable dot = (GradientDrawable) mPointContainer.getChildAt(i).getBackground();
            // Example: with 3 dots, page 4 lights dot 4 % 3 = 1; a count of 0 lights none and
            // avoids a modulo by zero.
            boolean selected = count > 0 && i == position % count;
            mPointContainer.getChildAt(i).setSelected(selected);
            // Unselected dots are half-transparent white.
            dot.setColor(selected ? Color.WHITE : 0x80FFFFFF);
        }
        if (mTips != null && !mTips.isEmpty() && count > 0) {
            mTipTv.setVisibility(VISIBLE);
            // The tip is picked by dot, then wrapped to the tip list: with 3 dots and 2 tips, page
            // 5 gives dot 2 and tip 2 % 2 = 0.
            mTipTv.setText(mTips.get((position % count) % mTips.size()));
        } else {
            mTipTv.setVisibility(GONE);
        }
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = mViews.get(position);
            // A view can have only one parent, so one still held by an earlier container is
            // detached first; otherwise addView would throw.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (mDelegate != null) {
                view.setOnClickListener(v -> {
                    // position is the page index; if models is null or shorter than the pages, the
                    // delegate gets null.
                    Object model = mModels != null && position < mModels.size() ? mModels.get(position) : null;
                    mDelegate.onBannerItemClick(BGABanner.this, v, model, position);
                });
            }
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches the view; it stays in mViews and is added again when the page returns.
            container.removeView((View) object);
        }
    }
}
