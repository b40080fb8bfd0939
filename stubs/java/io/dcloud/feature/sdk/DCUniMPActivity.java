// Stand-in for the mini-program runtime's applet screen (io.dcloud, no served package): shows the
// host's splash view, then the applet's id and entry page in place of the running applet.
package io.dcloud.feature.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

public class DCUniMPActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = getIntent().getStringExtra(DCUniMPSDK.EXTRA_APP_ID);
        FrameLayout root = new FrameLayout(this);
        TextView page = new TextView(this);
        page.setGravity(Gravity.CENTER);
        page.setText("Applet " + appId + "\n" + DCUniMPSDK.ENTRY_PAGE);
        root.addView(page, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);

        String splashClass = getIntent().getStringExtra(DCUniMPSDK.EXTRA_SPLASH_CLASS);
        if (splashClass != null) {
            try {
                IDCUniMPAppSplashView splash = (IDCUniMPAppSplashView) Class.forName(splashClass).newInstance();
                View splashView = splash.getSplashView(this, appId);
                if (splashView != null) {
                    root.addView(splashView);
                    // Closes the splash as soon as the view is laid out, whereas the real runtime
                    // closes it once the applet has loaded.
                    root.post(() -> splash.onCloseSplash(root));
                }
            } catch (ReflectiveOperationException | ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        DCUniMPSDK.getInstance().onAppClosed();
        super.onDestroy();
    }
}
