package com.evdatro.android.rskmon;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evdatro.android.network.CGS;
import com.evdatro.android.network.CGSTestStart;
import com.evdatro.android.network.domain.value.CGSRequestHeader;
import com.evdatro.android.rskmon.domain.utils.TMXProfilingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The risk monitor's start as ModuleInitializer does it: profiling gives a session id that every
 * CGS request then carries.
 */
@RunWith(RobolectricTestRunner.class)
public class RskMonTest {

    @Before
    public void start() {
        CGSTestStart.start();
    }

    @Test
    public void startingProfilingPutsItsSessionIdOnTheRequestHeaders() {
        RskMon.init(RuntimeEnvironment.getApplication(), "uat");

        // Profiling completes on its own thread (and one started earlier in this sandbox may still
        // complete), so the header is read once the session id it carries has settled.
        boolean carried = false;
        for (int i = 0; i < 100 && !carried; i++) {
            String sessionId = TMXProfilingManager.getInstance().sessionId;
            assertNotNull(sessionId);
            carried = CGS.currentHeaders().exists(h -> h.name.equals(CGSRequestHeader.XTmxSession.headerName) && h.value.equals(sessionId));
            if (!carried) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        assertTrue(carried);
    }
}
