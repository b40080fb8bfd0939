/*
 * Configures the CGS network client with a logger that prints only off production and a set of
 * request headers built from values read from Env. Header assembly is submitted to
 * BackendExecutor, so the headers are registered some time after initModule returns. Requests sent
 * before then go without them.
 */
package com.evdatro.android.product.baseline.init;

import android.content.Context;
import android.util.Log;

import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.GuardToken;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSRequestHeader;
import com.evdatro.android.product.baseline.init.legacy.AbstractModuleInit;
import com.evdatro.android.unbreakable.AList;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public class OldInit extends AbstractModuleInit {

    public OldInit(Context context) {
        super(context);
    }

    @Override
    protected void initModule() {
        initCGS();
    }

    private void initCGS() {
        // Messages go to logcat only off production: the server environment the SDK was started
        // with decides, and a missing environment counts as production.
        CGS.init("X-Device-Id", s -> {
            if (Env.findCurrentServerEnv().getOrElse(() -> ServerEnv.PRODUCT) != ServerEnv.PRODUCT) {
                Log.d("LIB_NETWORK", "[REMOVE ON PROD] " + s);
            }
        });

        // Runs on a backend thread, so the Env lookups do not block the thread that is running
        // module set-up.
        BackendExecutor.submit(() -> {
            // Each step reads one Env value and appends it, mostly twice, through the plain and
            // the x-named CGSRequestHeader factories. The first lookup that fails stops the chain
            // and leaves the Result on its error side. With every value present this gives 17
            // headers: 2 each for host app, channel, version, version code and SDK version, 1 for
            // language, and 6 from the device ID step. The guard token is optional: a failed
            // lookup or an absent token leaves the list unchanged, and a present one makes it 18.
            Result<ModelError, AList<CGSRequestHeader>> headers =
                    Env.findCurrentHostApp().map(x -> AList.lift(CGSRequestHeader.hostApp(x.value)))
                            .flatMap(h -> Env.findCurrentHostApp().map(x -> h.append(CGSRequestHeader.xHostApp(x.value))))
                            .flatMap(h -> Env.findHostAppChannel().map(x -> h.append(CGSRequestHeader.hostAppChannel(x.value))))
                            .flatMap(h -> Env.findHostAppChannel().map(x -> h.append(CGSRequestHeader.xHostAppChannel(x.value))))
                            .flatMap(h -> Env.findCurrentHostAppVersion().map(x -> h.append(CGSRequestHeader.hostAppVersion(x.value))))
                            .flatMap(h -> Env.findCurrentHostAppVersion().map(x -> h.append(CGSRequestHeader.xHostAppVersion(x.value))))
                            .flatMap(h -> Env.findCurrentHostAppVersionCode().map(x -> h.append(CGSRequestHeader.hostAppVersionCode(x.value))))
                            .flatMap(h -> Env.findCurrentHostAppVersionCode().map(x -> h.append(CGSRequestHeader.xHostAppVersionCode(x.value))))
                            .flatMap(h -> Env.findCurrentLang().map(x -> h.append(CGSRequestHeader.contentLanguage(x.value))))
                            .flatMap(h -> Env.findCurrentSdkVersion().map(x -> h.append(CGSRequestHeader.sdkVersion(x.value))))
                            .flatMap(h -> Env.findCurrentSdkVersion().map(x -> h.append(CGSRequestHeader.xSdkVersion(x.value))))
                            .flatMap(h -> Env.findDeviceID().map(x -> h
                                    .append(CGSRequestHeader.deviceId(x.value))
                                    .append(CGSRequestHeader.xDeviceId(x.value))
                                    .append(CGSRequestHeader.platform())
                                    .append(CGSRequestHeader.xPlatform())
                                    .append(CGSRequestHeader.utcOffsetSeconds())
                                    .append(CGSRequestHeader.xTZOffset()))
                            )
                            .map(h -> Option.flatten(Env.findGuardToken().rightValue())
                                    .map((GuardToken guardToken) -> h.append(CGSRequestHeader.xGuardTokenHeader(guardToken.value)))
                                    .getOrElse(() -> h)
                            );
            // Registers the whole list in one call, and only when the chain succeeded; after a
            // failed lookup no header is registered at all.
            headers.rightValue().foreach(CGS::registerRequestHeaders);
        });
    }

}
