package com.evdatro.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdatro.android.widget.bgabanner.BGABanner;
import com.evdatro.android.widget.view.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The banner pages through its items by itself, lights the dot of the real item when the pages
 * repeat the items, and reports a tapped page with its model.
 */
@RunWith(RobolectricTestRunner.class)
public class BGABannerTest {

    @Test
    public void pagesThroughItsItemsAndReportsTheTappedOne() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.PayBy_Base_ActivityTheme);
        AppCompatActivity activity = controller.setup().get();
        BGABanner banner = new BGABanner(activity);
        activity.setContentView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        // two offers shown twice over, as the pay result screen does
        List<String> offers = Arrays.asList("10% off", "Free delivery", "10% off", "Free delivery");
        List<View> pages = new ArrayList<>();
        for (String offer : offers) {
            TextView page = new TextView(activity);
            page.setText(offer);
            pages.add(page);
        }
        List<Object> tapped = new ArrayList<>();
        banner.setDelegate((b, itemView, model, position) -> {
            tapped.add(model);
            tapped.add(position);
        });
        banner.setIndicatorSize(2);
        banner.setAutoPlayAble(true);
        banner.setData(pages, offers, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, banner.getCurrentItem());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, banner.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(2, banner.getCurrentItem());

        // page 2 repeats item 0, so the first of the two dots is lit
        View firstDot = findDots(banner).getChildAt(0);
        View secondDot = findDots(banner).getChildAt(1);
        assertEquals(2, findDots(banner).getChildCount());
        assertTrue(firstDot.isSelected());
        assertFalse(secondDot.isSelected());

        pages.get(2).performClick();
        assertEquals(Arrays.asList("10% off", 2), tapped);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(3, banner.getCurrentItem());
        // after the last page it starts over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(0, banner.getCurrentItem());
    }

    /**
     * The dot row: the banner's only descendant group whose children are all plain views.
     */
    private ViewGroup findDots(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) child;
                if (g.getChildCount() > 0 && g.getChildAt(0).getClass() == View.class) {
                    return g;
                }
                ViewGroup inner = findDots(g);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }
}
