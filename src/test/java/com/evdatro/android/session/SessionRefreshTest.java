/*
 * Checks one credential refresh against the stub backend. A session is opened for the default user
 * and its key and token are wrapped as the current UserCredential. The remote repo refreshes it
 * asynchronously and the new credential is collected through a latch. The test then checks the
 * backend state: the new token belongs to a session of the same user, the old token belongs to
 * none, and the credential service rates the new one Fresh.
 */
package com.evdatro.android.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evdatro.android.network.CGSTestStart;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.session.domain.repo.impl.UserCredentialRemoteRepoImpl;
import com.evdatro.android.session.domain.service.credential.UserCredentialService;
import com.evdatro.android.session.domain.value.SessionStatus;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Session refresh over CGS: the signed /common/refreshToken call, the new credential handed to
 * the receiver, and the token status the session rules read from it.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionRefreshTest {

    @Before
    public void start() {
        // Starts CGS before each test, ahead of any repo call that goes over it.
        CGSTestStart.start();
    }

    @Test
    public void refreshingReplacesTheCredentialWithAFreshOne() throws InterruptedException {
        State st = Backend.state();
        State.Session old = st.openSession(st.defaultUser().uid);
        UserCredential current = UserCredential.with(CGSAccessKey.with(old.accessKey), CGSAccessToken.with(old.accessToken));
        AtomicReference<UserCredential> received = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);

        // A Right here only means the refresh call was accepted; the new credential arrives later
        // on the callback, which stores it and releases the latch.
        assertTrue(new UserCredentialRemoteRepoImpl().asyncRefreshUserCredential(current, c -> {
            received.set(c);
            done.countDown();
        }).isRight());

        // await returns false if the callback has not run within 10 seconds, so a lost callback
        // fails the test instead of hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        UserCredential fresh = received.get();
        assertNotEquals(old.accessToken, fresh.accessToken().value);
        State.Session now = st.sessionByToken(fresh.accessToken().value);
        assertNotNull(now);
        assertEquals(old.uid, now.uid);
        assertEquals(now.accessKey, fresh.accessKey().value);
        // The old token must map to no session, so the refresh replaced the session rather than
        // adding a second one.
        assertNull(st.sessionByToken(old.accessToken));
        assertEquals(SessionStatus.Fresh, new UserCredentialService().userCredentialStatus(fresh).rightValue().unsafeGet());
    }
}
