/*
 * Wraps a Java map in an unmodifiable view and offers functional operations on it; the maps built
 * here are LinkedHashMaps, so they iterate in insertion order. Each changing operation copies the
 * entries into a new map and wraps that, leaving the original unchanged. fold walks entries in the
 * backing map's key order, and asAList and with(AList) convert between tuples and maps through it.
 */
package com.evdatro.android.unbreakable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AMap<K, V> {
    private final Map<K, V> values;

    private AMap(Map<K, V> values) {
        this.values = values;
    }

    public static <K, V> AMap<K, V>empty() {
        return new AMap<>(Collections.unmodifiableMap(new LinkedHashMap<K, V>()));
    }

    public static <K, V> AMap<K,V>with(Map<K, V> map) {
        if (map == null) return empty();
        // Wraps without copying, so the caller's map becomes the backing map; the methods here
        // always pass a newly built map.
        return new AMap<>(Collections.unmodifiableMap(map));
    }

    public static <K, V> AMap<K, V>with(AList<Tuple2<K, V>> list) {
        //fix null issues
        if (list == null)
            return empty();
        // Tuples are appended in list order, so for a repeated key the later value wins while the
        // key keeps its first position.
        return list.fold(AMap::empty, (x, acc) -> acc.append(x));
    }

    public static <K, V> AMap<K,V> lift(Tuple2<K, V> x) {
        if (x == null) return empty();
        Map<K, V> map = new LinkedHashMap<>();
        map.put(x._1, x._2);
        return with(map);
    }

    // functor
    public <K1> AMap<K1, V> mapKey(Function1<K, K1> func) {
        Map<K1, V> map1 = new LinkedHashMap<>();
        for (K k : values.keySet()) {
            // If func sends two keys to the same new key, the value from the later key replaces
            // the earlier one.
            map1.put(func.apply(k), values.get(k));
        }
        return with(map1);
    }

    public AMap<K, V> append(K k, V v) {
        Map<K, V> map = new LinkedHashMap<>(values);
        map.put(k, v);
        return with(map);
    }

    public AMap<K, V> append(Tuple2<K, V> tuple2) {
        return append(tuple2._1, tuple2._2);
    }

    public AMap<K, V> append(AMap<K, V> map) {
        Map<K, V> map1 = new LinkedHashMap<>(values);
        // Entries of the argument override equal keys from this map.
        map1.putAll(map.values);
        return with(map1);
    }

    // functor
    public <V1> AMap<K, V1> mapValue(Function1<V, V1> func) {
        Map<K, V1> map1 = new LinkedHashMap<>();
        for (K k : values.keySet()) {
            map1.put(k, func.apply(values.get(k)));
        }
        return with(map1);
    }

    // functor
    public <V1> AMap<K, V1> map(Function1<V, V1> func) {
        return mapValue(func);
    }

    /**
     * Inner maps are merged in outer key order, so a key found in several inner maps ends with the
     * value from the last one.
     */
    public static <K, V> AMap<K, V> flatten(AMap<K, AMap<K, V>> maps) {
        Map<K, V> result = new LinkedHashMap<>();
        for (K k : maps.values.keySet()) {
            AMap<K, V> map = maps.values.get(k);
            result.putAll(map.values);
        }
        return with(result);
    }

    public <V1> AMap<K, V1> flatMap(Function1<V, AMap<K, V1>> func) {
        return flatten(map(func));
    }

    // property

    public int size() {
        return values.size();
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public boolean nonEmpty() {
        return !isEmpty();
    }

    public boolean existsKey(Function1<K, Boolean> predict) {
        for (K k : values.keySet()) {
            if (predict.apply(k))
                return true;
        }
        return false;
    }

    public boolean existsValue(Function1<V, Boolean> predict) {
        for (V v : values.values()) {
            if (predict.apply(v))
                return true;
        }
        return false;
    }

    /**
     * Each entry is offered as a tuple, and the loop stops at the first match.
     */
    public boolean exists(Function1<Tuple2<K, V>, Boolean> predict) {
        for (K k : values.keySet()) {
            if (predict.apply(Tuple2.with(k, values.get(k))))
                return true;
        }
        return false;
    }

    //conversion
    public Map<K, V> asImmutableJavaMap() {
        return values;
    }


    public AList<Tuple2<K, V>> asAList() {
        // Builds the tuple list by appending each entry in iteration order, so a map with n
        // entries copies the list n times.
        return fold(AList::empty, (x, acc) -> acc.append(x));
    }

    public AList<K> keys() {
        return AList.with(values.keySet());
    }

    public AList<V> values() {
        return AList.with(values.values());
    }

    // folding
    public <B> B fold(Jesus<B> z, Function2<Tuple2<K, V>, B, B> func) {
        B temp = z.generate();
        for (K k : values.keySet()) {
            temp = func.apply(Tuple2.with(k, values.get(k)), temp);
        }
        return temp;
    }

    // foreach

    public void foreachKey(Satan<K> satan) {
        keys().foreach(satan);
    }

    public void foreachValue(Satan<V> satan) {
        values().foreach(satan);
    }

    public void foreach(Satan<Tuple2<K, V>> satan) {
        asAList().foreach(satan);
    }

    // key of value
    public Option<K> keyOfValue(V v) {
        for (K k : values.keySet()) {
            // Scans in key order and returns the first key whose stored value equals v.
            if (values.get(k).equals(v))
                return Option.lift(k);
        }
        return Option.none();
    }

    // value of key
    public Option<V> valueOfKey(K k) {
        return Option.lift(values.get(k));
    }

}
