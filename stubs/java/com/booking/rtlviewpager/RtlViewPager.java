/*
 * Stand-in for the RtlViewPager library (com.booking.rtlviewpager), which Maven Central does not
 * serve: a ViewPager (the guide pages need nothing more).
 */
package com.booking.rtlviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class RtlViewPager extends ViewPager {
    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
