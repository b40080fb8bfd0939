package com.evdatro.android.nfcpay;

import android.content.Context;
import android.graphics.Outline;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Helpers of the HCE screens and services.
 */
public class HceUtil {

    private static final HceUtil instance = new HceUtil();

    public static HceUtil getInstance() {
        return instance;
    }

    /**
     * True when the active network is connected; key replenishing needs the server.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Clips the view to a rounded rectangle of the given radius in dp.
     */
    public void clipRoundCornerView(View view, int radiusDp) {
        final float radius = radiusDp * view.getResources().getDisplayMetrics().density;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }
}
