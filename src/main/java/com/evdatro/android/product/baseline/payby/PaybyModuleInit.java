/*
 * Sets up the Payby module inside the initModule hook. It restores the saved language and passes
 * it to the network layer, registers an install tracker and a page recorder with ADTracker, and
 * configures UAE Pass sign-in. It then starts the Facebook SDK. The steps run in order on the
 * calling thread. The only asynchronous step is the page recorder's user id, which is set when the
 * tenant id lookup succeeds.
 */
package com.evdatro.android.product.baseline.payby;

import ae.belvatro.libraryuaepass.business.Environment;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.module.advertise.ADTracker;
import com.evdatro.android.module.advertise.ADTrackerImpl;
import com.evdatro.android.module.advertise.PageRecord;
import com.evdatro.android.module.cms.viewx.utils.LottieHelper;
import com.evdatro.android.module.oauth.OauthClient;
import com.evdatro.android.module.oauth.domain.value.OauthConfig;
import com.evdatro.android.module.oauth.domain.value.UAEPassModels;
import com.evdatro.android.module.profile.view.utils.LanguageUtils;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSClientError;
import com.evdatro.android.network.domain.value.CGSRequestHeader;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.product.baseline.init.legacy.AbstractModuleInit;
import com.evdatro.android.security.HexString;
import com.evdatro.android.security.PayBySecurity;
import com.evdatro.android.security.SourceString;
import com.evdatro.android.unbreakable.Option;

import java.io.IOException;

public class PaybyModuleInit extends AbstractModuleInit {

    /**
     * The same Application is passed to super and kept here for the resource and SDK calls below.
     */
    private Application context;

    public PaybyModuleInit(Application context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void initModule() {
        //Apply the last used language
        LanguageUtils.applyPreviousLanguage(context);
        // This must follow applyPreviousLanguage so that the Content-Language header carries the
        // restored locale. StringResource.resetLang likewise runs after it.
        CGS.updateRequestHeader(CGSRequestHeader.contentLanguage(LanguageUtils.getCurrentAppLocaleLanguage()));
        // Network failures are reported as an IOException carrying the localized network-error
        // message.
        CGS.setCgsClientError(CGSClientError.with(new IOException(context.getResources().getString(R.string.payby_network_error))));
        StringResource.resetLang();
        LottieHelper.getInstance().preLoadHomeTabLottie();
        ADTrackerImpl adTracker = new ADTrackerImpl();
        adTracker.init(context, context.getString(R.string.flyer_app_id));
        ADTracker.add(adTracker);

        PageRecord pageRecord = new PageRecord();
        // The recorder is registered with ADTracker below, possibly before the tenant id callback
        // has set its user id.
        pageRecord.init(context, null);
        HundunSDK.sessionApi.sessionCurrentTenantId().onSuccess(tenantId -> {
            // The tenant id is sent as its SHA-256 hex string. If hashing yields None, the raw
            // tenant id is used instead.
            Option<HexString> hash = PayBySecurity.sha256(SourceString.with(tenantId));
            if (hash.isSome()) {
                pageRecord.setUserId(hash.unsafeGet().value);
            } else {
                pageRecord.setUserId(tenantId);
            }
        });
        ADTracker.add(pageRecord);

        // The sign-in follows the server environment, which the Hundun SDK has been started with:
        // PRODUCT selects PRODUCTION and its redirect URL, any other the STAGING ones.
        boolean production = Env.findCurrentServerEnv().getOrElse(() -> ServerEnv.PRODUCT) == ServerEnv.PRODUCT;
        // The failure and success paths and the scheme are the same in both environments; only the
        // environment and the redirect URL change.
        OauthClient.init(OauthConfig.builder()
                .uaePassModels(UAEPassModels.builder()
                        .UAE_PASS_ENVIRONMENT(production ? Environment.PRODUCTION : Environment.STAGING)
                        .failure_url("uaepassfailure")
                        .success_url("uaepasssuccess")
                        .scheme("paybyuaepass")
                        .REDIRECT_URL(production ? "https://app.wallet.example/oauth-callback/uaepass" : "https://app.wallet.example/oauth-callback/uaepass-staging")
                        .UAE_PASS_CLIENT_SECRET("YOUR_UAE_PASS_CLIENT_SECRET")
                        .UAE_PASS_CLIENT_ID("YOUR_UAE_PASS_CLIENT_ID")
                        .build())
                .build());

        // Any exception from Facebook setup is printed and swallowed, so initModule still
        // completes.
        try {
            FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
            FacebookSdk.sdkInitialize(context);
            AppEventsLogger.activateApp(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
