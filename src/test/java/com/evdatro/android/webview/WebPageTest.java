package com.evdatro.android.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdatro.android.webview.view.PbWebViewActivity;
import com.evdatro.android.webview.view.R;
import com.evdatro.android.webview.view.WebViewLauncher;
import com.evdatro.android.webview.view.js.BridgeWebView;
import com.evdatro.lego.android.base.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A web page opens in PbWebViewActivity the way CapCtrl opens one: through WebViewLauncher, with the
 * title and quit message its URL asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void aWebPageOpensWithTheTitleItsUrlAsksFor() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        String url = "https://app.wallet.example/help?pbw_title=Help%20center&pbw_show_title=yes";
        WebViewLauncher.startH5page(app, url);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PbWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Help center", started.getStringExtra("pbw_title"));
        assertTrue(started.getBooleanExtra("pbw_show_title", false));

        PbWebViewActivity page = Robolectric.buildActivity(PbWebViewActivity.class, started).setup().get();
        BridgeWebView webView = page.findViewById(R.id.wv);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(texts(page.getWindow().getDecorView()).contains("Help center"));
    }

    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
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
