/*
 * Adds no behaviour to BGABanner; its three constructors pass straight through, so it can be
 * created in code or inflated from XML layouts.
 */
package com.evdatro.android.widget.bgabanner;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The banner of CMS pages.
 */
public class PaybyCmsBanner extends BGABanner {

    public PaybyCmsBanner(Context context) {
        super(context);
    }

    public PaybyCmsBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaybyCmsBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
