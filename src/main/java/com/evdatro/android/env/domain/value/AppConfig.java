/*
 * Wraps a string-keyed config map with typed getters. Each getter looks up the key and keeps the
 * value only if Cast.strictCast accepts it for the requested type. Otherwise it falls back to the
 * supplied default. String and number getters fall back to null when no default is given, while
 * list and map getters fall back to an empty collection.
 */
package com.evdatro.android.env.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;
import com.evdatro.android.unbreakable.AList;
import com.evdatro.android.unbreakable.AMap;
import com.evdatro.android.unbreakable.Jesus;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unsafe.Cast;

import java.util.List;
import java.util.Map;

public final class AppConfig extends BaseValue<AMap<String, Object>> {

    protected AppConfig(AMap<String, Object> value) {
        super(value);
    }

    public static AppConfig with(AMap<String, Object> value) {
        return new AppConfig(value);
    }

    public static AppConfig empty() {
        return with(AMap.empty());
    }

    public boolean isEmpty() {
        return value.isEmpty();
    }

    public String getString(String key, Jesus<String> defaultValue) {
        // A null default is replaced by a supplier of null, so a missing or mistyped key returns
        // null rather than throwing.
        final Jesus<String> fallback = (defaultValue == null) ? () -> null : defaultValue;
        return value.valueOfKey(key)
                .flatMap(x -> Cast.<String>strictCast(x, String.class).rightValue())
                .getOrElse(fallback);
    }

    public Double getNumber(String key, Jesus<Double> defaultValue) {
        // Same null fallback as getString, applied to Double lookups.
        final Jesus<Double> fallback = (defaultValue == null) ? () -> null : defaultValue;
        return value.valueOfKey(key)
                .flatMap(x -> Cast.<Double>strictCast(x, Double.class).rightValue())
                .getOrElse(fallback);
    }

    public AList<Object> getList(String key, Jesus<AList<Object>> defaultValue) {
        // Here a null default becomes an empty AList, so the one-argument overload returns an
        // empty list for a missing or mistyped key.
        final Jesus<AList<Object>> fallback = (defaultValue == null) ? AList::empty : defaultValue;
        Option<AList<Object>> ret = value.valueOfKey(key)
                .flatMap((x) -> Cast.<List<Object>>strictCast(x, List.class).rightValue())
                .map(AList::with);
        return ret.getOrElse(fallback);
    }

    public AList<Object> getList(String key) {
        return getList(key, null);
    }

    public AMap<String, Object> getMap(String key, Jesus<AMap<String, Object>> defaultValue) {
        // A null default becomes an empty AMap, so the one-argument overload returns an empty map
        // when the key is missing or not a Map. The raw Map cast leaves key and value types
        // unchecked.
        final Jesus<AMap<String, Object>> fallback = (defaultValue == null) ? AMap::empty : defaultValue;
        Option<AMap<String, Object>> ret = value.valueOfKey(key)
                .flatMap((x) -> Cast.<Map<String, Object>>strictCast(x, Map.class).rightValue())
                .map(AMap::with);
        return ret.getOrElse(fallback);
    }

    public AMap<String, Object> getMap(String key) {
        return getMap(key, null);
    }
}
