package com.evdatro.android.webview.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.events.domain.event.capctrl.H5AppStartEvent;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.webview.view.value.PBWControlNames;

import java.net.URI;
import java.net.URLDecoder;
import java.util.Objects;

public class WebViewLauncher {
    private static String TAG = "LIB_WEBVIEW";

    /**
     * Must run before any H5AppStartEvent is posted. The application context keeps the listener
     * from holding an activity.
     */
    public static void init(Context ctx) {
        Objects.requireNonNull(ctx, "context should not be null");
        initH5StartEvent(ctx.getApplicationContext());
    }

    private static void initH5StartEvent(Context ctx) {
        CapCtrl.init(ctx);
        EVBus bus = EVBus.getInstance();
        bus.watchForever(H5AppStartEvent.class).trigger(h5AppStartEvent -> {

            // The event may arrive off the main thread, so the start is moved onto the UI
            // executor.
            UIExecutor.submit(() -> {
                Log.d(TAG, "H5AppStartEvent:" + h5AppStartEvent.url);
                String url = h5AppStartEvent.url;
                startH5page(ctx, url);
            });
        });
    }

    public static void startH5page(Context ctx, String url) {
        Intent intent = new Intent(ctx, PbWebViewActivity.class);
        intent.putExtra("intent_web_url", url);
        // If parsing fails it is logged and the page still opens with the raw url extra.
        Result.trying(() -> {
            URI uri = URI.create(url);
            if (uri.getRawQuery() != null) {
                String[] kvs = uri.getRawQuery().split("&");
                for (String kv : kvs) {
                    // Pairs must split into exactly two parts. Both a=b=c and an empty value like
                    // title= are ignored.
                    String[] nvp = kv.split("=");
                    if (nvp.length == 2 && nvp[0].equals(PBWControlNames.PBW_SHOW_TITLE.value)) {
                        // Only y, yes or true, in any case, show the title bar. Any other value
                        // stores false.
                        boolean showTitle = nvp[1].equalsIgnoreCase("y") || nvp[1].equalsIgnoreCase("yes") || nvp[1].equalsIgnoreCase("true");
                        intent.putExtra(PBWControlNames.PBW_SHOW_TITLE.value, showTitle);
                        Log.d(TAG, "set show title bar: " + showTitle);
                    }
                    if (nvp.length == 2 && nvp[0].equals(PBWControlNames.PBW_TITLE.value)) {
                        String title = URLDecoder.decode(nvp[1], "utf-8");
                        intent.putExtra(PBWControlNames.PBW_TITLE.value, title);
                        Log.d(TAG, "set title text: " + title);
                    }
                    if (nvp.length == 2 && nvp[0].equals(PBWControlNames.PBW_QUIT_MSG.value)) {
                        String msg = URLDecoder.decode(nvp[1], "utf-8");
                        intent.putExtra(PBWControlNames.PBW_QUIT_MSG.value, msg);
                        Log.d(TAG, "set quit message: " + msg);
                    }
                    // Only this key is matched without regard to case, and an empty package adds
                    // no extra.
                    if (nvp.length == 2 && nvp[0].equalsIgnoreCase(PBWControlNames.PBW_SHOW_PKG.value)) {
                        String pkg = URLDecoder.decode(nvp[1], "utf-8");
                        if(!TextUtils.isEmpty(pkg)){
                            intent.putExtra(PBWControlNames.PBW_SHOW_PKG.value, pkg);
                            Log.d(TAG, "set pkg name: " + pkg);
                        }
                    }
                }
            }
            return Nothing.instance;
        }).leftValue().foreach(t -> {
            Log.e(TAG, "parse intent_web_url failed:" + t.getMessage());
            t.printStackTrace();
        });

        // NEW_TASK is required because ctx may be the application context rather than an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }
}
