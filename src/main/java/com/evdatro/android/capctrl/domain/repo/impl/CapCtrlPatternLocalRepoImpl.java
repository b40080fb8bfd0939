/*
 * Supplies capacity-control patterns from two sources: a JSON list of URL prefixes saved in a
 * key-value store, and a list in the app configuration loaded through Env. The stored bytes are
 * decoded as UTF-8 JSON into UrlPrefix and turned into start-with patterns, with repeated prefixes
 * dropped. Configuration entries carry a text prefix that picks either a start-with or a regex
 * pattern. Failures from the store, from parsing or from reading the config list come back as a
 * ModelError in the Result.
 */
package com.evdatro.android.capctrl.domain.repo.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.evdatro.android.capctrl.domain.repo.CapCtrlPatternLocalRepo;
import com.evdatro.android.capctrl.domain.repo.impl.dto.UrlPrefix;
import com.evdatro.android.capctrl.domain.value.CapPattern;
import com.evdatro.android.env.Env;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.store.KVStore;
import com.evdatro.android.store.SPKVStore;
import com.evdatro.android.unbreakable.AList;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.nio.charset.StandardCharsets;

public class CapCtrlPatternLocalRepoImpl implements CapCtrlPatternLocalRepo {
    private final KVStore kvStore;
    /**
     * Store key under which the saved JSON list of URL prefixes is read.
     */
    private static final String KYE_URL_PREFIX = "url_prefix";
    /**
     * Key of the configuration list that both loadFromEnv overloads read.
     */
    private static final String configKey = "capctrl.patterns";
    /**
     * Entry prefixes recognised in that list; the text after the prefix becomes the pattern value,
     * so "start:/api" gives a start-with pattern for "/api".
     */
    private static final String startWith = "start:";
    private static final String reg = "reg:";

    private Gson gson = new Gson();

    public CapCtrlPatternLocalRepoImpl(Context context) {
        // The store is named after this class and is built from the application context rather
        // than the context passed in.
        kvStore = new SPKVStore("CapCtrlPatternLocalRepoImpl", context.getApplicationContext());
    }

    @Override
    public Result<ModelError, AList<CapPattern>> loadCapCtrlPatterns() {
        // Store errors become ModelErrors; an empty Option from the store reaches fromBytes and
        // yields an empty list, not an error.
        return kvStore.get(KYE_URL_PREFIX).mapLeft(e -> ModelError.fromLocalException(e)).flatMap(this::fromBytes);
    }

    @Override
    public Result<ModelError, AList<CapPattern>> loadFromEnv() {
        return Env.loadAppConfig()
                .flatMap(app -> Result.trying(() -> {
                            // Each entry is read in its string form and maps to zero or one
                            // pattern, so entries with neither prefix are dropped; ["start:/a",
                            // "x", "reg:^b"] gives two patterns. Result.trying wraps this work,
                            // getList included, so a thrown exception becomes a Left.
                            return app.getList(configKey)
                                    .map(x -> x.toString())
                                    .flatMap(pattern -> {
                                                if (pattern.startsWith(startWith)) {
                                                    return AList.<CapPattern>empty().append(CapPattern.startWith(pattern.substring(startWith.length())));
                                                } else if (pattern.startsWith(reg)) {
                                                    return AList.<CapPattern>empty().append(CapPattern.regex(pattern.substring(reg.length())));
                                                }
                                                return AList.<CapPattern>empty();
                                            }
                                    );
                        }
                ).mapLeft(e -> ModelError.fromLocalException(e)));
    }

    @Override
    public Result<ModelError, AList<CapPattern>> loadFromEnv(Context context) {
        // Same parsing as loadFromEnv(), but the configuration is loaded with the given context.
        return Env.loadAppConfig(context)
                .flatMap(app -> Result.trying(() -> {
                            return app.getList(configKey)
                                    .map(x -> x.toString())
                                    .flatMap(pattern -> {
                                                if (pattern.startsWith(startWith)) {
                                                    return AList.<CapPattern>empty().append(CapPattern.startWith(pattern.substring(startWith.length())));
                                                } else if (pattern.startsWith(reg)) {
                                                    return AList.<CapPattern>empty().append(CapPattern.regex(pattern.substring(reg.length())));
                                                }
                                                return AList.<CapPattern>empty();
                                            }
                                    );
                        }
                ).mapLeft(e -> ModelError.fromLocalException(e)));
    }


    private Result<ModelError, AList<CapPattern>> fromBytes(Option<byte[]> bytes) {
        // Bytes are decoded as UTF-8, parsed by Gson into UrlPrefix, and its urlPrefixs list is
        // wrapped as an AList; an exception Gson throws on malformed JSON is caught by
        // Result.trying.
        return Result.trying(() -> bytes
                .map(bs -> {
                    return new String(bs, StandardCharsets.UTF_8);
                })
                .map(s -> {
                    return gson.fromJson(s, UrlPrefix.class);
                })
                .map(p -> p.urlPrefixs)
                .map(AList::with)
                .map(list -> {
                    // builds start-with patterns, skipping prefixes already present
                    return list.<AList<CapPattern>>fold(
                            AList::empty
                            , (url, acc) -> {
                                // The first occurrence of a prefix wins, so ["a","b","a"] yields
                                // two patterns.
                                boolean response = acc.exists(x -> x.value.equals(url));
                                // Prefixes are compared against the value field of the patterns
                                // built so far.
                                if (!response)
                                    return acc.append(CapPattern.startWith(url));
                                else
                                    return acc;
                            });
                }).getOrElse(AList::empty)).mapLeft(e -> ModelError.fromLocalException(e));
    }

}
