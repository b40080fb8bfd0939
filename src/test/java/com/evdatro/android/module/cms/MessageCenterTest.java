package com.evdatro.android.module.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.ServerAuthToken;
import com.evdatro.android.hundun.dto.TenantUID;
import com.evdatro.android.hundun.dto.message.NoticeTip;
import com.evdatro.android.module.cms.view.MessageCenterActivity;
import com.evdatro.android.network.CGSTestStart;
import com.evdatro.lego.android.base.utils.Utils;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * The message center lists the signed-in user's messages; what it has shown no longer counts as
 * new in the home screen's notice.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    @Before
    public void signIn() {
        CGSTestStart.start();
        Utils.init(RuntimeEnvironment.getApplication());
        State st = Backend.state();
        State.User user = st.addUser("+971-56" + (1000000 + st.users.size()), "Message Reader");
        HundunSDK.sessionApi.logout();
        assertTrue(HundunSDK.sessionApi.loginWithAuthToken(TenantUID.with(user.uid), new ServerAuthToken(st.issueAuthToken(user.uid))).isRight());
    }

    @Test
    public void theMessageCenterShowsTheMessagesAndClearsTheNotice() {
        NoticeTip before = HundunSDK.messageApi.queryNoticeTip().getOrElse(null);
        assertEquals("You have 2 new messages", before.messagePolyList.get(0).showText);

        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        waitFor(() -> texts(center.getWindow().getDecorView()).contains("Welcome to your wallet"));
        String shown = texts(center.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Messages"));
        assertTrue(shown, shown.contains("Your coupons"));

        NoticeTip after = HundunSDK.messageApi.queryNoticeTip().getOrElse(null);
        assertEquals("EMPTY", after.messagePolyList.get(0).type);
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
