/*
 * Formats point counts for display and can animate a count from one value to another. The animated
 * overload hands the text for each frame to a callback, reusing the static formatter on every
 * frame value.
 */
package com.evdatro.android.payment.wallet.api.utils;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.ralrara.android.common.util.NumberFormatUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class GpUtils {

    public static String GpToString(Gp gp) {
        long k = 1000L;
        long point = gp.value;
        boolean isShowK = false;
        // Counts of one million or more are integer-divided by 1000 and get a K suffix, so
        // 1,234,567 becomes 1234 and then "1234K"; smaller counts such as 999,999 are shown whole.
        if (point >= k * k) {
            point = point / k;
            isShowK = true;
        }
        double showPoint = point * 1.0d;
        return NumberFormatUtil.keepNoneDecimals(showPoint, true, RoundingMode.DOWN) + (isShowK ? "K" : "");
    }

    public static void GpToString(long startPoint, long endPoint, long duration, GpStringCallback callback) {
        numberAnim(startPoint, endPoint, duration, animation -> {
            long curPoint = (long) animation.getAnimatedValue();
            // With a null callback the animation still runs, but no text is delivered.
            if (null != callback) {
                callback.getGpString(GpToString(Gp.with(curPoint)));
            }
        });
    }

    public interface GpStringCallback {
        void getGpString(String gpStr);
    }

    private static void numberAnim(long startNum, long endNum, long duration, ValueAnimator.AnimatorUpdateListener listener) {
        // The evaluator scales the difference by the fraction and truncates toward zero, so going
        // from 0 to 1000 at fraction 0.2505 yields 250.
        ValueAnimator objectAnimator = ValueAnimator.ofObject((TypeEvaluator<Long>) (fraction, startValue, endValue)
                -> startValue + new BigDecimal((endValue - startValue) * fraction).longValue(), startNum, endNum).setDuration(duration);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.addUpdateListener(listener);
        objectAnimator.start();
    }
}
