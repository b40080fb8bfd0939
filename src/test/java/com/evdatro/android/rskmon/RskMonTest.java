package com.evdatro.android.rskmon;

import static org.junit.Assert.assertEquals;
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

        String sessionId = TMXProfilingManager.getInstance().sessionId;
        assertNotNull(sessionId);
        assertTrue(CGS.currentHeaders().exists(h -> h.name.equals(CGSRequestHeader.XTmxSession.headerName) && h.value.equals(sessionId)));
        assertEquals(sessionId, TMXProfilingManager.getInstance().getSessionId());
    }
}
