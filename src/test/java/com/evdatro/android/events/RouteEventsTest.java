package com.evdatro.android.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.evdatro.android.events.domain.event.RouteEvents;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A native route reaches the method it names on the module api registered under its key.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteEventsTest {

    /**
     * Three overloads of open that differ only in their second parameter; which one a route
     * reaches depends on whether it has a query or a callback.
     */
    public abstract static class DemoApi extends ApiUtils.BaseApi {
        public abstract void open(Activity activity);

        public abstract void open(Activity activity, String params);

        public abstract void open(Activity activity, EventDistribution.Callback callback);
    }

    public static class DemoApiImpl extends DemoApi {
        /**
         * Static, so one record is shared by whatever instance ApiUtils creates; each entry holds
         * the arguments received, and the list is cleared before routing because it outlives
         * tests.
         */
        static final List<Object[]> calls = new ArrayList<>();

        @Override
        public void open(Activity activity) {
            calls.add(new Object[]{activity});
        }

        @Override
        public void open(Activity activity, String params) {
            calls.add(new Object[]{activity, params});
        }

        @Override
        public void open(Activity activity, EventDistribution.Callback callback) {
            // Reports back without recording, so calls staying at 2 afterwards shows the callback
            // form ran instead of another overload.
            callback.onResult(true, "done");
        }
    }

    @Test
    public void routeCallsTheNamedMethodWithTheTopActivityAndItsQueryAsJson() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        // This activity is expected to reach open as its first argument, checked by identity
        // below.
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        ApiUtils.register(DemoApiImpl.class);
        EventDistribution.register("demo", DemoApi.class);
        DemoApiImpl.calls.clear();

        EventDistribution.runEvents(new RouteEvents("route://native/demo/open?ft=12&returnUrl=https%3A%2F%2Fx"));
        EventDistribution.runEvents(new RouteEvents("route://native/demo/open"));

        assertEquals(2, DemoApiImpl.calls.size());
        Object[] withQuery = DemoApiImpl.calls.get(0);
        assertSame(top, withQuery[0]);
        JSONObject params = new JSONObject((String) withQuery[1]);
        assertEquals("12", params.getString("ft"));
        assertEquals("https://x", params.getString("returnUrl"));
        // A route without a query reaches the activity-only overload, so its record holds one
        // argument.
        assertEquals(1, DemoApiImpl.calls.get(1).length);

        // A route with a callback reaches the form that reports back.
        List<String> results = new ArrayList<>();
        RouteEvents withCallback = new RouteEvents("route://native/demo/open");
        withCallback.setCallback((ok, result) -> results.add(ok + " " + result));
        EventDistribution.runEvents(withCallback);
        assertEquals(List.of("true done"), results);
        assertEquals(2, DemoApiImpl.calls.size());
    }
}
