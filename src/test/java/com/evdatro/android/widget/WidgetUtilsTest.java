/*
 * Checks the half-second window of the click guard by moving Robolectric's clock. Also checks two
 * GlideUtils helpers: display, which sets a drawable at once, and the colour pair getUserIcon
 * gives for the wallet's own name.
 */
package com.evdatro.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.SystemClock;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdatro.android.unbreakable.Tuple2;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.view.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

/**
 * The double-tap guard every button uses, and the image helpers on Glide.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetUtilsTest {

    @Test
    public void aSecondTapWithinHalfASecondIsFast() {
        // Idling the paused main looper moves Robolectric's clock forward. The first full second
        // puts this tap well clear of any earlier one.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(CheckClickUtil.isFastClick());
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A tap 300 ms after an accepted tap falls inside the window, so it is reported as fast.
        assertTrue(CheckClickUtil.isFastClick());
        // the dropped tap does not restart the wait
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The window counts from the last accepted tap. That gives 300 + 200 = 500 ms since it,
        // and a tap at exactly 500 ms is accepted.
        assertFalse(CheckClickUtil.isFastClick());
    }

    @Test
    public void imagesShowThePlaceholderWhileLoading() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ImageView image = new ImageView(activity);
        GlideUtils.display(activity, "https://images.example/merchant.png", R.drawable.default_banner_img, image);
        // Only checks that the view has a drawable right after the call, which the placeholder
        // supplies while the image is still loading.
        assertNotNull(image.getDrawable());
    }

    @Test
    public void theWalletsOwnUsersGetTheGreenAvatar() {
        Tuple2<Integer, Integer> own = GlideUtils.getUserIcon("PayBy");
        // The pair holds two colours, checked by value; for any other name only the first colour
        // is compared.
        assertEquals(Color.parseColor("#00a75d"), (int) own._1);
        assertEquals(Color.parseColor("#E7F6ED"), (int) own._2);
        Tuple2<Integer, Integer> other = GlideUtils.getUserIcon("other");
        assertFalse(other._1 == Color.parseColor("#00a75d"));
    }
}
