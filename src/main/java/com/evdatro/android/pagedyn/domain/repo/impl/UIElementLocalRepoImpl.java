/*
 * Keeps each page's static UI element map in a KVStore named after this class, keyed by the key's
 * value. Saving copies the element's map, adds the page version under a reserved entry and writes
 * the map as UTF-8 JSON. Loading reverses this: it reads the bytes, parses the JSON, takes the
 * version back out and removes the reserved entry. Errors from the store, from JSON handling or
 * from number parsing all come back as a Left ModelError through fromLocalException. A key with
 * nothing stored gives an empty Option rather than an error.
 */
package com.evdatro.android.pagedyn.domain.repo.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.repo.UIElementLocalRepo;
import com.evdatro.android.pagedyn.domain.value.PageVersion;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.pagedyn.domain.value.StaticUIElementKey;
import com.evdatro.android.store.KVStore;
import com.evdatro.android.store.SPKVStore;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;
import java.util.Map;

import static com.evdatro.android.unbreakable.Option.flatten;
import static com.evdatro.android.unbreakable.Option.lift;
import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Objects.requireNonNull;

public class UIElementLocalRepoImpl implements UIElementLocalRepo {

    /**
     * Reserved JSON entry that holds the page version next to the UI entries. If an element map
     * already has an entry with this name, save overwrites it and load drops it.
     */
    private static final String pageVersionKey = "__pageVersion__";
    /**
     * Long values are written as JSON strings. The maps stored here hold only strings.
     */
    private static final Gson gson = new GsonBuilder()
            .setLongSerializationPolicy(LongSerializationPolicy.STRING)
            .create();
    private final KVStore uiElementStore;

    public UIElementLocalRepoImpl(Context context) {
        uiElementStore = new SPKVStore("UIElementLocalRepoImpl", context);
    }

    @Override
    public Result<ModelError, Option<StaticUIElement>> loadUIStaticElement(StaticUIElementKey uiElementKey) {
        // A store read failure becomes a ModelError before decoding starts, so decoding only ever
        // sees a successful read.
        return uiElementStore.get(uiElementKey.value).mapLeft(ModelError::fromLocalException)
			    .flatMap(option -> decodeStaticUIElement(option));
    }

    @Override
    public Result<ModelError, StaticUIElement> saveUIStaticElement(StaticUIElementKey uiElementKey, StaticUIElement element) {
        // Both checks fail fast with a NullPointerException instead of returning a Left.
        requireNonNull(uiElementKey, "UIElementLocalRepoImpl#saveUIStaticElement.key should not be null");
        requireNonNull(element, "UIElementLocalRepoImpl#saveUIStaticElement.element should not be null");
        return encodeStaticUIElement(element).flatMap(bs -> uiElementStore
                .put(uiElementKey.value, bs).map(nothing -> element)
                .mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, Nothing> cleanUIStaticElement(StaticUIElementKey uiElementKey) {
        return uiElementStore.del(uiElementKey.value).mapLeft(ModelError::fromLocalException);
    }

    private Result<ModelError, byte[]> encodeStaticUIElement(StaticUIElement value) {

        // Works on a copy, so adding the version entry never changes the map held by the element
        // itself.
        Map<String, String> elements = new HashMap<>(value.elements());
        // The version is stored as text; for example, value 3 is written as "3".
        elements.put(pageVersionKey, value.pageVersion().value.toString());
        return Result.trying(() -> gson.toJson(elements).getBytes(UTF_8))
                .mapLeft(ModelError::fromLocalException);
    }

    private Result<ModelError, Option<StaticUIElement>> decodeStaticUIElement(Option<byte[]> bytesOption) {
        // Everything inside trying, including the unchecked cast and the parsing, is caught and
        // turned into a Left. An empty input Option gives an empty result.
        return Result.trying(() -> flatten(lift(bytesOption))
                .map(bs -> new String(bs, UTF_8))
                .map(json -> (Map<String, String>) gson.fromJson(json, Map.class))
                .map(elementsMap -> {
                    // If the version entry is missing, the version defaults to 0. A stored "3"
                    // gives PageVersion 3, while "x" throws NumberFormatException, which ends up
                    // as a Left.
                    PageVersion pageVersion = PageVersion.with(lift(elementsMap.get(pageVersionKey))
                            .map(Integer::parseInt).getOrElse(() -> 0));
                    // Copies the parsed map and removes the version entry, so the returned element
                    // holds only the UI entries.
                    Map<String, String> elements = new HashMap<>(elementsMap);
                    elements.remove(pageVersionKey);
                    return StaticUIElement.with(elements, pageVersion);
                })
        ).mapLeft(ModelError::fromLocalException);
    }

}
