/*
 * Loading view whose setIndicator supplies a DotIndicator tinted from the theme; all four
 * constructors just pass their arguments to BaseLoadingView.
 */
package com.evdatro.android.widget.loading;

import android.content.Context;
import android.util.AttributeSet;

import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.R;

/**
 * 点式loading
 */
public class DotLoadingView extends BaseLoadingView {
    public DotLoadingView(Context context) {
        super(context);
    }

    public DotLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DotLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DotLoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Each call replaces mIndicator and takes its color from the pb_fill_icon theme attribute,
     * resolved through the view's context.
     */
    @Override
    public void setIndicator() {
        mIndicator = new DotIndicator();
        mIndicator.setColor(ThemeUtils.getColor(getContext(), R.attr.pb_fill_icon));
    }
}
