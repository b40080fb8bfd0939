/*
 * Builds a two-row bottom sheet list in a themed activity and checks what each row shows and which
 * position a tap reports.
 */
package com.evdatro.android.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.widget.dialog.adapter.BottomDialogAdapter;
import com.evdatro.android.widget.view.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The bottom sheet's row adapter binds its lines and reports the tapped row.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseRvAdapterTest {

    @Test
    public void bindsEveryLineAndReportsTheTappedRow() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup creates the activity, so it is in place when the AppCompat
        // views are inflated.
        controller.get().setTheme(R.style.PayBy_Base_ActivityTheme);
        AppCompatActivity activity = controller.setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        BottomDialogAdapter adapter = new BottomDialogAdapter(activity, Arrays.asList("Take a photo", "Choose from photos"));
        List<Integer> tapped = new ArrayList<>();
        // The listener only records the position it is given.
        adapter.setOnItemClickListner((view, position) -> tapped.add(position));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Running the main looper lets the list lay out, which creates the row views it then
        // reads.
        shadowOf(Looper.getMainLooper()).idle();

        // Both rows fit on screen, so both are attached children.
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals("Take a photo", ((TextView) first.findViewById(R.id.bottom_dialog_txt)).getText().toString());
        assertEquals("Choose from photos", ((TextView) second.findViewById(R.id.bottom_dialog_txt)).getText().toString());
        // only rows after the first have a divider above them
        assertEquals(View.GONE, first.findViewById(R.id.bottom_dialog_divider_line).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.bottom_dialog_divider_line).getVisibility());

        second.performClick();
        // The second row sits at position 1.
        assertEquals(Arrays.asList(1), tapped);
    }
}
