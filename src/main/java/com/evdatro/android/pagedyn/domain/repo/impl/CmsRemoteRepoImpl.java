/*
 * Fetches page layouts from the CMS layout endpoint. It uses an authenticated call when a
 * credential is present and an unauthenticated call otherwise. loadCms calls synchronously.
 * asyncCms first checks freshness: it skips the request while the stored "<key>cacheTime" is
 * within the refresh interval, and otherwise sends the stored "<key>version". The async callback
 * writes both entries back to the shared SPKVStore and passes usable layouts to the caller's
 * Satan.
 */
package com.evdatro.android.pagedyn.domain.repo.impl;

import android.content.Context;

import com.evdatro.android.env.Env;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.CGSCallback;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.pagedyn.domain.repo.CmsRemoteRepo;
import com.evdatro.android.pagedyn.domain.repo.impl.dto.CmsVersionReq;
import com.evdatro.android.pagedyn.domain.repo.impl.dto.CmsWidgets;
import com.evdatro.android.pagedyn.domain.service.ServiceComponentsSupport;
import com.evdatro.android.pagedyn.domain.value.CmsKey;
import com.evdatro.android.pagedyn.domain.value.PageKey;
import com.evdatro.android.pagedyn.domain.value.PageProtocolVersion;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.store.KVStore;
import com.evdatro.android.store.SPKVStore;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Satan;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

public class CmsRemoteRepoImpl implements CmsRemoteRepo {
    private static CGSEndpoint pageCmsAuthUrl = CGSEndpoint.with("/cmsii/v1/app/layout");
    private final KVStore kvStore;

    public CmsRemoteRepoImpl(Context context) {
        kvStore = new SPKVStore("CmsRemoteRepoImpl", context);
    }

    @Override
    public synchronized Result<ModelError, CmsWidgets> loadCms(PageKey pageKey, CmsKey k, PageProtocolVersion protocolVersion, Option<UserCredential> credential) {
        CmsVersionReq cmsReq = new CmsVersionReq();
        cmsReq.protocolVersion = protocolVersion.value;
        // loadCms always sends version 0 and ignores any stored version.
        cmsReq.version = 0;
        cmsReq.pageKey = pageKey.value;

        if (credential.isSome()) {
            return CGS.authCall(CGSRequest.with(pageCmsAuthUrl, cmsReq), credential.unsafeGet().value, CmsWidgets.class).flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError).flatMap(rsp -> {
                // A body without a layout becomes a ModelError with an empty code and message.
                if (rsp.layout == null)
                    return Result.liftLeft(ModelError.with("", ""));

                // Only the version is stored here, not cacheTime, so a synchronous load does not
                // delay the next asyncCms request. The put result is ignored, so a write failure
                // does not fail the load.
                kvStore.put(getCacheVersion(k), String.valueOf(rsp.version).getBytes(StandardCharsets.UTF_8));

                return Result.lift(rsp);
            });
        } else {
            return CGS.unAuthCall(CGSRequest.with(pageCmsAuthUrl, cmsReq), CmsWidgets.class).flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError).flatMap(rsp -> {
                if (rsp.layout == null)
                    return Result.liftLeft(ModelError.with("", ""));

                kvStore.put(getCacheVersion(k), String.valueOf(rsp.version).getBytes(StandardCharsets.UTF_8));

                return Result.lift(rsp);
            });
        }
    }

    @Override
    public synchronized Result<ModelError, Nothing> asyncCms(PageKey pageKey, CmsKey k, PageProtocolVersion protocolVersion, boolean force, Option<UserCredential> credential, Satan<CmsWidgets> callback) {
        // The value is held in milliseconds despite the name; the default is 120 s, or 120000 ms.
        // It is a one-element array so the lambda below can assign it.
        long[] cacheInvalidateIntervalSec = {120 * 1000};
        Env.loadAppConfig().rightValue().foreach(appConfig -> {
            try {
                Object interval = appConfig.value.valueOfKey("layoutRefreshIntervalSec").getOrElse(() -> 120);
                // The config value may be a number or a string. For example, "90.5" parses to 90
                // via longValue, giving 90000 ms. A parse error is printed and the default is
                // kept.
                cacheInvalidateIntervalSec[0] = new BigDecimal(interval.toString()).longValue() * 1000;
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        if (force) {
            // With a zero interval, any stored time at least 1 ms old counts as stale.
            cacheInvalidateIntervalSec[0] = 0;
        }

        // Defaults to true, so a missing cache time always leads to a request.
        boolean[] needInvalidate = {true};
        // Example: stored time 1000000, now 1100000, interval 120000. The elapsed 100000 is not
        // greater than the interval, so needInvalidate becomes false.
        Option.flatten(kvStore.get(getCacheTime(k)).map(b -> b.map(c -> Long.parseLong(new String(c, StandardCharsets.UTF_8)))).rightValue()).map(time -> (System.currentTimeMillis() - time) > cacheInvalidateIntervalSec[0]).foreach(it -> needInvalidate[0] = it);

        if (!needInvalidate[0])
            return Result.liftRight(Nothing.instance);

        // A missing version is treated as 0.
        int ver = Option.flatten(kvStore.get(getCacheVersion(k)).map(d -> d.map(c -> Integer.parseInt(new String(c, StandardCharsets.UTF_8)))).rightValue()).getOrElse(() -> 0);

        CmsVersionReq cmsReq = new CmsVersionReq();
        cmsReq.protocolVersion = protocolVersion.value;
        cmsReq.version = force ? 0 : ver;
        cmsReq.pageKey = pageKey.value;

        // The layout itself is delivered through the callback built by CmsCGSCallback; the
        // returned Result only reflects the call as mapped here.
        if (credential.isSome())
            return CGS.asyncAuthCall(CGSRequest.with(pageCmsAuthUrl, cmsReq), credential.unsafeGet().value, CmsWidgets.class, CmsCGSCallback(pageKey, k, callback)).mapLeft(ModelError::fromNetworkError);
        else
            return CGS.asyncUnAuthCall(CGSRequest.with(pageCmsAuthUrl, cmsReq), CmsWidgets.class, CmsCGSCallback(pageKey, k, callback)).mapLeft(ModelError::fromNetworkError);
    }

    /**
     * On a successful response it stores cacheTime even when the layout is empty, so an empty
     * answer still suppresses requests for the interval. It saves the version and calls the
     * callback only when layout and widgets are both present. On an error it neither stores
     * anything nor calls the callback, so the next asyncCms retries. It logs the code, message and
     * optional bracketed trace code through logService.
     */
    private synchronized CGSCallback<CmsWidgets> CmsCGSCallback(PageKey pageKey, CmsKey k, Satan<CmsWidgets> callback) {
        return result -> {
            Result<ModelError, CmsWidgets> cmsWidgetsResult = result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
            cmsWidgetsResult.rightValue().foreach(rsp -> {
                kvStore.put(getCacheTime(k), String.valueOf(System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
                if (rsp.layout == null || rsp.layout.widgets == null) return;

                kvStore.put(getCacheVersion(k), String.valueOf(rsp.version).getBytes(StandardCharsets.UTF_8));

                callback.engulf(rsp);
            });
            cmsWidgetsResult.leftValue().foreach(error -> {
                error.throwable.foreach(Throwable::printStackTrace);
                StringBuilder logMsg = new StringBuilder();
                String msg = error.message;
                String code = error.code;
                logMsg.append("code: ").append(code).append(", message: ").append(msg).append(". ");
                logMsg.append(error.traceCode.map(traceCode -> "[" + traceCode + "]").getOrElse(() -> ""));
                ServiceComponentsSupport.Holder.logService.log(logMsg.toString());
            });
        };
    }

    public String getCacheTime(CmsKey k) {
        // Keys are plain concatenations; for example, a CmsKey value of "home" gives
        // "homecacheTime".
        return k.value + "cacheTime";
    }

    public String getCacheVersion(CmsKey k) {
        return k.value + "version";
    }
}
