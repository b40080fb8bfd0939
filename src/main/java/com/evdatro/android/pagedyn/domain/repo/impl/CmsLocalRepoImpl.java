/*
 * Caches CmsWidgets layouts in an SPKVStore file named "CmsLocalRepoImpl", keyed by cmsKey.value.
 * saveCms turns the model into UTF-8 JSON bytes with Gson before storing them, and loadCms reads
 * the bytes back and decodes them. Store and Gson failures all come back as a ModelError on the
 * left of the Result. loadCms and saveCms are synchronized on the instance, and cleanCms is not.
 */
package com.evdatro.android.pagedyn.domain.repo.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.repo.CmsLocalRepo;
import com.evdatro.android.pagedyn.domain.repo.impl.dto.CmsWidgets;
import com.evdatro.android.pagedyn.domain.value.CmsKey;
import com.evdatro.android.pagedyn.domain.value.PageProtocolVersion;
import com.evdatro.android.store.KVStore;
import com.evdatro.android.store.SPKVStore;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.nio.charset.StandardCharsets;

public class CmsLocalRepoImpl implements CmsLocalRepo {
    private static final String pageVersionKey = "__pageVersion__";
    private static final Gson gson;
    private final KVStore keyStore;

    static {
        // Long fields are written as JSON strings. The same Gson instance does both encoding and
        // decoding, so saved data reads back with the same policy.
        gson = new GsonBuilder().setLongSerializationPolicy(LongSerializationPolicy.STRING).create();
    }

    public CmsLocalRepoImpl(Context context) {
        this.keyStore = new SPKVStore("CmsLocalRepoImpl", context);
    }

    @Override
    public synchronized Result<ModelError, Option<CmsWidgets>> loadCms(CmsKey cmsKey, PageProtocolVersion versionValue) {
        // A store failure becomes a left ModelError, and a missing key becomes a right empty
        // Option rather than an error.
        return keyStore.get(cmsKey.value).mapLeft(ModelError::fromLocalException).flatMap(data -> decodeCms(data, versionValue));
    }

    @Override
    public synchronized Result<ModelError, CmsWidgets> saveCms(CmsKey cmsKey, CmsWidgets view) {
        // If encoding fails, nothing is written. On success the same view object passed in is
        // returned.
        return encodeCms(view).flatMap(data -> keyStore.put(cmsKey.value, data)
                .map(notUsed -> view)
                .mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, Nothing> cleanCms(CmsKey cmsKey) {
        return keyStore.del(cmsKey.value).mapLeft(ModelError::fromLocalException);
    }


    private Result<ModelError, byte[]> encodeCms(CmsWidgets model) {
        return Result.trying(() -> gson.toJson(model).getBytes(StandardCharsets.UTF_8))
                .mapLeft(ModelError::fromLocalException);
    }

    /**
     * Any exception Gson throws on malformed JSON is caught by Result.trying and reported as a
     * local ModelError instead of propagating.
     */
    private Result<ModelError, Option<CmsWidgets>> decodeCms(Option<byte[]> lhs, PageProtocolVersion versionValue) {
        return Result.trying(() ->
                Option.flatten(Option.lift(lhs))
                        .map(data -> new String(data, StandardCharsets.UTF_8))
                        .flatMap(data -> Option.lift(gson.fromJson(data, CmsWidgets.class))))
                .mapLeft(ModelError::fromLocalException);
    }
}
