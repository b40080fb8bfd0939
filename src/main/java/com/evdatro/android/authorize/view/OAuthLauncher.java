/*
 * Starts inner OAuth flows, either from an InnerOAuthEvent on the event bus or by a direct call.
 * handleInnerOAuthEvent parses the URL into a client id and an optional redirect URL and first
 * tries fast authorization. If that attempt fails after parsing has succeeded, it opens
 * InnerOAuthActivity instead. init must run before any bus event can be handled, and
 * launchAppletOAuth opens the dialog consent page instead.
 */
package com.evdatro.android.authorize.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evdatro.android.authorize.domain.repo.oauth.OAuthLocalRepo;
import com.evdatro.android.authorize.domain.repo.oauth.impl.OAuthLocalRepoImpl;
import com.evdatro.android.authorize.domain.service.application.oauth.ApplicationService;
import com.evdatro.android.authorize.domain.value.oauth.ClientID;
import com.evdatro.android.authorize.domain.value.oauth.RedirectUri;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.evbus.domain.value.EventListener;
import com.evdatro.android.events.domain.event.capctrl.InnerOAuthEvent;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Option;

import java.net.URI;
import java.util.concurrent.atomic.AtomicReference;

public final class OAuthLauncher {
    private static Context context;

    /**
     * The null check inside this synchronized method registers the bus listener only once, and the
     * contexts passed to later calls are ignored.
     */
    public static synchronized void init(Context context) {
        if (OAuthLauncher.context == null) {
            OAuthLauncher.context = context.getApplicationContext();
            EVBus.getInstance().watchForever(InnerOAuthEvent.class).trigger(new EventListener<InnerOAuthEvent>() {
                @Override
                public void onEvent(InnerOAuthEvent innerOAuthEvent) {
                    // The stored application context is used here, not the argument of the first
                    // init call.
                    handleInnerOAuthEvent(OAuthLauncher.context, innerOAuthEvent.oAuthUrl.value);
                }
            });
        }
    }

    /**
     * URI.create throws on a malformed URL. The AtomicReferences carry the parsed values out of
     * the lambda chain, so the failure handler can tell a parse failure from a fast-authorization
     * failure. A parse failure leaves clientId null, prints the trace and opens nothing.
     */
    public static void handleInnerOAuthEvent(Context activity, String url) {
        OAuthLocalRepo oAuthLocalRepo = new OAuthLocalRepoImpl(activity);
        ApplicationService applicationService = new ApplicationService(oAuthLocalRepo);
        URI uri = URI.create(url);
        AtomicReference<ClientID> clientId = new AtomicReference<>();
        AtomicReference<Option<RedirectUri>> redirectUrl = new AtomicReference<>();
        applicationService.parseUri(uri).flatMap(clientIdAndRedirectUrl -> {
            clientId.set(clientIdAndRedirectUrl._1);
            redirectUrl.set(clientIdAndRedirectUrl._2);
            return applicationService.tryAuthorizeFast(clientIdAndRedirectUrl._1, clientIdAndRedirectUrl._2);
        }).leftValue().foreach(err -> {
            err.throwable.foreach(Throwable::printStackTrace);
            if (clientId.get() == null) {
                return;
            }
            // fast authorization failed: fall back to the authorization page
            UIExecutor.submit(() -> {
                Intent intent = new Intent(activity, InnerOAuthActivity.class);
                intent.putExtra("clientId", clientId.get().value);
                redirectUrl.get().foreach(x -> intent.putExtra("redirectUrl", x.value));
                // A context that is not an activity, such as the application context stored by
                // init, needs NEW_TASK to start an activity.
                if (!(activity instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                activity.startActivity(intent);
            });
        });
    }

    public static void launchAppletOAuth(final Context activity, final String clientId, final OAuthListener oAuthListener) {
        DialogOAuthActivity.start(activity, clientId, oAuthListener);
    }
}
