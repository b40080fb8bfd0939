/*
 * Checks four shared helpers. ApiUtils hands back a single instance of the implementation
 * registered for an abstract api type. ThreadUtils runs a task on a background thread and reports
 * its result or its thrown error on the main thread. SPUtils stores values per named preferences
 * file, and NumberUtils formats decimals with rounding or truncation. Under Robolectric, work
 * posted to the main looper runs only when a test idles that looper, so both async tests poll and
 * idle in a loop.
 */
package com.evdatro.lego.android.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The module registry, the IO task hand-back to the main thread, preferences and number formats
 * that every screen relies on.
 */
@RunWith(RobolectricTestRunner.class)
public class LegoUtilsTest {

    /**
     * Abstract api type used as the lookup key; the test asks the registry for this class, never
     * for the implementation.
     */
    public abstract static class GreetApi extends ApiUtils.BaseApi {
        public abstract String greet();
    }

    /**
     * Implementation registered under GreetApi; its fixed answer shows the returned object is this
     * class.
     */
    public static class GreetApiImpl extends GreetApi {
        @Override
        public String greet() {
            return "hi";
        }
    }

    /**
     * Api type no test registers, kept for the miss case.
     */
    public abstract static class OtherApi extends ApiUtils.BaseApi {
    }

    @Test
    public void getApiReturnsOneInstanceOfTheRegisteredImplementation() {
        // Registration names only the implementation class, yet getApi on its abstract parent
        // finds it.
        ApiUtils.register(GreetApiImpl.class);
        GreetApi api = ApiUtils.getApi(GreetApi.class);
        assertEquals("hi", api.greet());
        // A second lookup must return the very same object, so the instance is made once and kept
        // rather than built on each call.
        assertSame(api, ApiUtils.getApi(GreetApi.class));
        // An api nobody registered gives null rather than a throw.
        assertNull(ApiUtils.getApi(OtherApi.class));
    }

    @Test
    public void ioTaskRunsOffTheMainThreadAndReportsOnIt() throws Exception {
        AtomicReference<Thread> background = new AtomicReference<>();
        AtomicReference<String> delivered = new AtomicReference<>();
        AtomicReference<Thread> deliveredOn = new AtomicReference<>();
        // Counted down inside doInBackground, so await proves the background step ran without any
        // help from the main looper.
        CountDownLatch done = new CountDownLatch(1);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
            @Override
            public String doInBackground() {
                background.set(Thread.currentThread());
                done.countDown();
                return "result";
            }

            @Override
            public void onSuccess(String result) {
                deliveredOn.set(Thread.currentThread());
                delivered.set(result);
            }
        });
        // Waits up to five seconds; false means the task never ran, and the test fails here rather
        // than in the polling loop.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The result is posted to the main looper; it arrives once that looper runs.
        for (int i = 0; i < 50 && delivered.get() == null; i++) {
            // Up to 50 rounds of 20 ms, about one second: the sleep gives the background thread
            // time to post, and idling runs whatever reached the main looper.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("result", delivered.get());
        // The two threads must differ: the work runs off the main thread and the delivery runs on
        // it.
        assertNotSame(Looper.getMainLooper().getThread(), background.get());
        assertSame(Looper.getMainLooper().getThread(), deliveredOn.get());
    }

    @Test
    public void ioTaskFailureReachesOnFail() throws Exception {
        AtomicReference<Throwable> failed = new AtomicReference<>();
        IllegalStateException boom = new IllegalStateException("boom");
        // The background step throws, and onSuccess and onCancel are left empty, so only onFail
        // records anything.
        ThreadUtils.executeByIo(new ThreadUtils.Task<Void>() {
            @Override
            public Void doInBackground() {
                throw boom;
            }

            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFail(Throwable t) {
                failed.set(t);
            }
        });
        // Polls for up to 100 rounds of 20 ms, about two seconds, idling the main looper each time
        // so the posted failure can arrive.
        for (int i = 0; i < 100 && failed.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // assertSame needs the exact exception object that was thrown, so the error reaches onFail
        // unwrapped.
        assertSame(boom, failed.get());
    }

    @Test
    public void spUtilsRoundTripsAndKeepsNamedFilesApart() {
        // getInstance() with no name writes to the default file, and getInstance with a string
        // writes to that named file; keys may contain characters such as '='.
        SPUtils.getInstance().put("guide_view_v_2_7_0", false);
        SPUtils.getInstance().put("itemTips=1", "0");
        SPUtils.getInstance("tenant-a").put("isSetPwd", true);

        assertFalse(SPUtils.getInstance().getBoolean("guide_view_v_2_7_0", true));
        assertEquals("0", SPUtils.getInstance().getString("itemTips=1"));
        assertTrue(SPUtils.getInstance("tenant-a").getBoolean("isSetPwd"));
        // Missing keys read as the defaults; other files don't see the tenant's key.
        assertTrue(SPUtils.getInstance().getBoolean("missing", true));
        assertEquals("", SPUtils.getInstance().getString("missing"));
        assertFalse(SPUtils.getInstance().getBoolean("isSetPwd"));
        // A second named file is kept apart from tenant-a as well, not only from the default file.
        assertFalse(SPUtils.getInstance("tenant-b").getBoolean("isSetPwd"));
        // A blank tenant id falls back to the default file.
        assertEquals("0", SPUtils.getInstance("").getString("itemTips=1"));
    }

    @Test
    public void numberFormatRoundsHalfUpOrCutsAsAsked() {
        // 33.335 at two places gives 33.34 by half-up rounding; 50 gains two zero decimals.
        assertEquals("33.34", NumberUtils.format(33.335, 2));
        assertEquals("50.00", NumberUtils.format(50, 2));
        // The boolean in the middle turns on thousands grouping, so 1234.5 becomes 1,234.50.
        assertEquals("1,234.50", NumberUtils.format(1234.5, true, 2));
        // The trailing boolean picks the rounding: false cuts 0.123456 to 0.1234, and true rounds
        // it to 0.1235.
        assertEquals("0.1234", NumberUtils.format(0.123456, 4, false));
        assertEquals("0.1235", NumberUtils.format(0.123456, 4, true));
    }
}
