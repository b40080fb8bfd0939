/*
 * Supplies a LogoIndicator coloured from the theme attribute pb_primary_default; BaseLoadingView's
 * constructors call setIndicator, so this runs during construction.
 */
package com.evdatro.android.widget.loading;

import android.content.Context;
import android.util.AttributeSet;

import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.R;

/**
 * Logo-bars loading, in the theme's primary colour.
 */
public class LoadingView extends BaseLoadingView {
    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setIndicator() {
        mIndicator = new LogoIndicator();
        mIndicator.setColor(ThemeUtils.getColor(getContext(), R.attr.pb_primary_default));
    }
}
