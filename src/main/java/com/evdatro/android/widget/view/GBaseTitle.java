/*
 * Deprecated alias of PaybyTitleView; each constructor only forwards its arguments to the matching
 * superclass constructor.
 */
package com.evdatro.android.widget.view;

import android.content.Context;
import android.util.AttributeSet;

@Deprecated
public class GBaseTitle extends PaybyTitleView {
    public GBaseTitle(Context context) {
        super(context);
    }

    public GBaseTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBaseTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
