package com.evdatro.android.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdatro.android.marketing.view.CouponActivity;
import com.evdatro.android.marketing.view.MarketApiImpl;
import com.evdatro.android.marketing.view.widget.CouponItemView;
import com.evdatro.android.network.CGSTestStart;
import com.evdatro.android.widget.cms.PaybyViewPool;
import com.evdatro.lego.android.base.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * The coupon list ("what's on") shows the coupons of the CMS page the backend serves.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponListTest {

    @Test
    public void theCouponListShowsTheServedCoupons() {
        CGSTestStart.start();
        Utils.init(RuntimeEnvironment.getApplication());
        // as CmsWidgetInit registers it when the SDK starts
        PaybyViewPool.register("CouponItemView", CouponItemView.class, CouponItemView.CouponItemViewLayout.class);

        Activity home = Robolectric.setupActivity(Activity.class);
        new MarketApiImpl().startWhatsOn(home);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(CouponActivity.class.getName(), started.getComponent().getClassName());

        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, started).setup().get();
        waitFor(() -> texts(coupons.getWindow().getDecorView()).contains("Save on mobile top-up"));
        String shown = texts(coupons.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Cashback on your first transfer"));
        assertTrue(shown, shown.contains("Coupons"));
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
