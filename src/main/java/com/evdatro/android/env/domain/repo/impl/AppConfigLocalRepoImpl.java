/*
 * Persists the app config, its CMS protocol version and its CMS version as three UTF-8 entries in
 * a SharedPreferences-backed key-value store, and reads them back as one AppConfigWithMeta.
 * Loading chains three reads, and a failed read stops the chain. Store exceptions become
 * ModelError.
 */
package com.evdatro.android.env.domain.repo.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.evdatro.android.env.domain.repo.AppConfigLocalRepo;
import com.evdatro.android.env.domain.value.AppConfig;
import com.evdatro.android.env.domain.value.AppConfigWithMeta;
import com.evdatro.android.env.domain.value.CMSProtocolVersion;
import com.evdatro.android.env.domain.value.CMSVersion;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.store.KVStore;
import com.evdatro.android.store.SPKVStore;
import com.evdatro.android.unbreakable.AMap;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class AppConfigLocalRepoImpl implements AppConfigLocalRepo {

    private final static String protocolVersionKey = "appConfigProtocolVersion";
    private final static String versionKey = "appConfigVersion";
    private final static String dataKey = "appConfigData";
    private final KVStore kvStore;
    private final Gson gson = new Gson();

    public AppConfigLocalRepoImpl(Context context) {
        this.kvStore = new SPKVStore("AppConfigLocalRepoImpl", context);
    }

    @Override
    public Result<ModelError, Option<AppConfigWithMeta>> loadAppConfig() {
        // Gson parses the JSON into a plain Map, so JSON numbers come back as Double; for example,
        // 3 becomes 3.0.
        return kvStore.get(dataKey)
            .map(xs -> xs.map(y -> new String(y, StandardCharsets.UTF_8)).map(x -> (Map<String, Object>) gson.fromJson(x, Map.class)).map(x -> AppConfig.with(AMap.with(x))))
            .flatMap(appConfigOption -> kvStore.get(protocolVersionKey)
                .map(xs -> xs.map(y -> CMSProtocolVersion.with(new String(y, StandardCharsets.UTF_8))))
                .map(protocolVersion -> Tuple2.with(appConfigOption, protocolVersion))
            )
            .flatMap(tuple -> kvStore.get(versionKey)
                .map(xs -> xs.map(y -> CMSVersion.with(Double.valueOf(new String(y, StandardCharsets.UTF_8)))))
                .map(cmsVersion -> Option.map3(tuple._2, cmsVersion, tuple._1, AppConfigWithMeta::with))
            )
            .mapLeft(ModelError::fromLocalException);
    }

    @Override
    public Result<ModelError, AppConfigWithMeta> saveAppConfig(AppConfigWithMeta appConfig) {
        // Writes the protocol version, then the config, then the version. A failed write stops the
        // chain, so earlier keys may already hold new values while later keys keep their old ones.
        return kvStore.put(protocolVersionKey, appConfig.cmsProtocolVersion().value.getBytes(StandardCharsets.UTF_8))
            .flatMap(ignored -> kvStore.put(dataKey, gson.toJson(appConfig.appConfig().value.asImmutableJavaMap()).getBytes(StandardCharsets.UTF_8)))
            .flatMap(ignored -> kvStore.put(versionKey, String.valueOf(appConfig.cmsVersion().value).getBytes(StandardCharsets.UTF_8)))
            .map(ignored -> appConfig)
            .mapLeft(ModelError::fromLocalException);
    }

}
