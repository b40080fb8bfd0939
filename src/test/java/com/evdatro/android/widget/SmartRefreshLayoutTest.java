/*
 * Wraps a three-row list in the pull-to-refresh layout and drives it with autoRefresh, finish
 * calls and synthetic drags. Two counters record how often the refresh and load-more listeners
 * fire. Refreshing blocks a new refresh until finishRefresh. Marking no more data blocks load-more
 * until the next finishRefresh, and setEnableLoadMore(false) blocks it as well.
 */
package com.evdatro.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.widget.refresh.SmartRefreshLayout;
import com.evdatro.android.widget.view.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The pull-to-refresh layout around a short list: its listeners, and the no-more-data state.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartRefreshLayoutTest {

    private SmartRefreshLayout refreshLayout;
    /**
     * Counters start at zero in each test, as JUnit makes a new test instance per method.
     */
    private int refreshed;
    private int loaded;

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.PayBy_Base_ActivityTheme);
        AppCompatActivity activity = controller.setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                // Three short rows leave the list at both its top and its bottom, so a pull either
                // way reaches the layout.
                return 3;
            }
        });
        refreshLayout = new SmartRefreshLayout(activity);
        refreshLayout.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(refreshLayout);
        refreshLayout.setOnRefreshListener(layout -> refreshed++);
        refreshLayout.setOnLoadMoreListener(layout -> loaded++);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a down, two moves (via the midpoint) and an up, 10 ms apart at a fixed x. For example,
     * drag(100, 500) moves to 300 and then to 500, a 400 px pull down.
     */
    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void autoRefreshCallsTheListenerOnceUntilFinished() {
        // autoRefresh returns true when it starts a refresh; the listener runs once the main
        // looper is idled.
        assertTrue(refreshLayout.autoRefresh());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, refreshed);

        // still refreshing: nothing new starts
        assertFalse(refreshLayout.autoRefresh());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, refreshed);

        refreshLayout.finishRefresh();
        assertTrue(refreshLayout.autoRefresh());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, refreshed);
    }

    @Test
    public void pullingDownRefreshesAndPullingUpLoadsMore() {
        drag(100, 500);
        assertEquals(1, refreshed);
        assertEquals(0, loaded);
        // The refresh is ended first so the upward drag can start a load.
        refreshLayout.finishRefresh();

        drag(500, 100);
        assertEquals(1, loaded);
    }

    @Test
    public void noMoreDataStopsLoadingUntilTheNextRefresh() {
        refreshLayout.finishLoadMoreWithNoMoreData();
        drag(500, 100);
        assertEquals(0, loaded);

        // finishRefresh also clears the no-more-data state, so the next pull up loads.
        refreshLayout.finishRefresh();
        drag(500, 100);
        assertEquals(1, loaded);
    }

    @Test
    public void loadMoreCanBeSwitchedOffByTheScreen() {
        refreshLayout.setEnableLoadMore(false);
        // Setting a listener after load-more is switched off does not switch it back on.
        refreshLayout.setOnLoadMoreListener(layout -> loaded++);
        drag(500, 100);
        assertEquals(0, loaded);
    }
}
