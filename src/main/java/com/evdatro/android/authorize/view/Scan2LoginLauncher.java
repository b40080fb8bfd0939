/*
 * Opens Scan2LoginActivity whenever a Scan2LoginEvent is published, passing the event's QR value.
 * init must run first: it stores the application context and subscribes to the bus. Before init,
 * clearAuthorizations does nothing.
 */
package com.evdatro.android.authorize.view;

import android.content.Context;
import android.content.Intent;

import com.evdatro.android.authorize.domain.repo.oauth.impl.OAuthLocalRepoImpl;
import com.evdatro.android.authorize.domain.service.application.oauth.ApplicationService;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.events.domain.event.capctrl.Scan2LoginEvent;
import com.evdatro.android.modeling.domain.service.UIExecutor;

public final class Scan2LoginLauncher {
    private static Context context;

    /**
     * Only the first call succeeds, so the bus handler is registered once. Later calls are ignored
     * even with another context.
     */
    public static synchronized void init(Context context) {
        if (Scan2LoginLauncher.context == null) {
            Scan2LoginLauncher.context = context.getApplicationContext();
            EVBus.getInstance().watchForever(Scan2LoginEvent.class).trigger(Scan2LoginLauncher::handleScan2LoginEvent);
        }
    }

    public static synchronized void clearAuthorizations() {
        if (context == null) return;
        ApplicationService model = new ApplicationService(new OAuthLocalRepoImpl(context));
        // Failures are not returned: only a throwable attached to the error is printed.
        model.clearAllAuthorizations().leftValue()
                .foreach(modelError -> modelError.throwable.foreach(Throwable::printStackTrace));
    }


    private static void handleScan2LoginEvent(Scan2LoginEvent event) {
        // Runs on the UI executor. NEW_TASK is required because the start comes from the
        // application context rather than an activity.
        UIExecutor.submit(() -> {
            Intent intent = new Intent(context, Scan2LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("authorizeQRCode", event.qrCodeValue.value);
            context.startActivity(intent);
        });
    }
}
