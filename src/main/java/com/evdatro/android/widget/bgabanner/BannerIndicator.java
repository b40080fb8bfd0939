/*
 * setUpWidthViewPager makes one oval dot for each page the pager's adapter reports, colours the
 * dots for the current page, and registers a listener so every later page selection recolours them
 * through select. The listener is kept so that a later call can detach it from the previous pager.
 */
package com.evdatro.android.widget.bgabanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.evdatro.android.widget.view.R;

/**
 * A row of dots, one per page of a ViewPager, with the current page's dot in the primary colour.
 */
public class BannerIndicator extends LinearLayout {
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public BannerIndicator(Context context) {
        this(context, null);
    }

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Call after the pager has its adapter: one dot is made per page.
     */
    public void setUpWidthViewPager(ViewPager viewPager) {
        // Clearing first makes repeated calls replace the dots instead of adding more; the count
        // is read only here, so call again after the page count changes.
        removeAllViews();
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        int size = BGABannerUtil.dp2px(getContext(), 6);
        int margin = BGABannerUtil.dp2px(getContext(), 3);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            addView(dot, lp);
        }
        select(viewPager.getCurrentItem());
        // Unhooks the old pager so it no longer recolours these dots.
        if (mViewPager != null && mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        };
        viewPager.addOnPageChangeListener(mPageChangeListener);
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            // A position with no matching dot, such as one from a pager whose page count has grown
            // since setup, leaves every dot light grey.
            dot.setSelected(i == position);
            ((GradientDrawable) dot.getBackground()).setColor(i == position
                    ? ContextCompat.getColor(getContext(), R.color.widget_common_theme_color) : Color.LTGRAY);
        }
    }
}
