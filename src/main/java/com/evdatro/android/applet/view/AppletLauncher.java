package com.evdatro.android.applet.view;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

public class AppletLauncher {

    /**
     * Also the host activity's dispatch, which it runs after its delay. Only type 0 (assets) and 1
     * (storage) start anything; any other value is only logged.
     */
    public static void startApplet(Context context, int type, String router) {
        // 0: applet from assets, 1: applet from storage
        if (type == 0) {
            AppletManager.getInstance().startAppletFromAssetWithRouter(context, router);
        } else if (type == 1) {
            AppletManager.getInstance().startAppletFromStorageWithRouter(context, router);
        } else {
            String channelId = router == null || Uri.parse(router).getPathSegments().isEmpty()
                    ? null : Uri.parse(router).getPathSegments().get(0);
            Log.e("LIB_APPLET", "startApplet: unSupport channelId :" + channelId);
        }
    }
}
