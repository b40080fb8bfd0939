package com.evdatro.android.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.capctrl.domain.value.CapEval;
import com.evdatro.lego.android.base.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.dcloud.feature.sdk.DCUniMPActivity;
import io.dcloud.feature.sdk.DCUniMPSDK;

/**
 * An applet link opens the applet through CapCtrl, AppletLauncher and AppletManager; a link the app
 * does not know opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppletTest {

    @Test
    public void anAppletLinkStartsTheApplet() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        String link = "mini://inner/__UNI__demo?from=home";
        assertEquals(CapEval.WithinCap, CapCtrl.evaluate(link).rightValue().unsafeGet());

        CapCtrl.processData(link);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(DCUniMPSDK.getInstance().isInitialize());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DCUniMPActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("__UNI__demo", started.getStringExtra("appId"));
        DCUniMPActivity applet = Robolectric.buildActivity(DCUniMPActivity.class, started).setup().get();
        assertTrue(texts(applet.getWindow().getDecorView()).contains("Applet __UNI__demo"));
    }

    @Test
    public void anUnknownLinkOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        assertEquals(CapEval.BeyondCap, CapCtrl.evaluate("unknown://nowhere/1").rightValue().unsafeGet());
        CapCtrl.processData("unknown://nowhere/1");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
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
