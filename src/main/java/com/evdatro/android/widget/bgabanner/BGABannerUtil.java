/*
 * Converts dp to pixels with the display density, truncating: 3 dp at density 1.5 is 4.5, so 4.
 */
package com.evdatro.android.widget.bgabanner;

import android.content.Context;
import android.util.TypedValue;

public class BGABannerUtil {

    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }
}
