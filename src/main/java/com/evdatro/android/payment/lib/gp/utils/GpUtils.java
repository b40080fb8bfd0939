/*
 * Display helpers for Gp amounts: a compact text form, a number that animates between two values
 * and reports the formatted text on every frame, and a Gp-to-Money conversion run through
 * BackendExecutor. The conversion builds a fresh ApplicationService on each call, reports success
 * or error through the callback, and always ends by posting finishLoading through UIExecutor.
 */
package com.evdatro.android.payment.lib.gp.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.payment.lib.gp.domain.service.ApplicationService;
import com.evdatro.android.payment.lib.gp.domain.values.Gp;
import com.evdatro.android.payment.wallet.domain.values.Money;
import com.evdatro.android.unbreakable.Result;
import com.ralrara.android.common.util.NumberFormatUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class GpUtils {
    public static String GpToString(Gp gp) {
        // The value is truncated to a whole number. Values of one million or more are divided by
        // 1000 and get a K suffix, so 2,345,678 becomes 2345 and the text 2345 followed by K.
        // Smaller values keep their full digits.
        long num = (long) gp.value;
        boolean isOmit = false;
        if (num >= 1000000) {
            num = num / 1000;
            isOmit = true;
        }
        return NumberFormatUtil.keepNoneDecimals((double) num, true, RoundingMode.DOWN) +
                (isOmit ? "K" : "");
    }

    public static void GpToString(long startValue, long endValue, long duration, GpStringCallback callback) {
        numberAnim(startValue, endValue, duration,
                (ValueAnimator animatos) -> {
                    // getAnimatedValue returns an Object, so it is round-tripped through a String
                    // and parsed as a long.
                    long animatedValue = Long.parseLong("" + animatos.getAnimatedValue());
                    callback.getGpString(GpToString(Gp.with(animatedValue)));
                });
    }

    private static void numberAnim(long startValue, long endValue, long duration, ValueAnimator.AnimatorUpdateListener listener) {
        ValueAnimator valueAnimator = ValueAnimator.ofObject(
                ((fraction1, startValue1, endValue1) -> {
                    long start = Long.parseLong("" + startValue1);
                    long end = Long.parseLong("" + endValue1);
                    BigDecimal fractionBig = new BigDecimal((end - start) * fraction1);
                    return start + fractionBig.longValue();
                }), startValue, endValue)
                .setDuration(duration);
        // Makes the count speed up and then slow down. The listener is added before start so that
        // it sees every frame.
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(listener);
        valueAnimator.start();
    }

    public static void GPToMoney(Context context, Gp gp, Callback callback) {
        // startLoading runs on the caller's thread before the task is submitted.
        callback.startLoading();
        BackendExecutor.submit(() -> {
            ApplicationService service = ApplicationService.builder().mContext(context).build();
            Result<ModelError, Money> moneyResult = service.GpToMoney(gp);
            // On success getMoney fires before getGp. On error only showModelError fires. These
            // callbacks run inside the BackendExecutor task, and only finishLoading is posted
            // through UIExecutor, whatever the outcome.
            moneyResult.rightValue().foreach(v -> {
                callback.getMoney(v);
                callback.getGp(gp);
            });
            moneyResult.leftValue().foreach(v -> {
                callback.showModelError(v);
            });
            UIExecutor.submit(() -> {
                callback.finishLoading();
            });
        });
    }

    public interface Callback {
        void getMoney(Money money);

        void getGp(Gp gp);

        void showModelError(ModelError modelError);

        void startLoading();

        void finishLoading();
    }

    public interface GpStringCallback {
        void getGpString(String gpValue);
    }
}
