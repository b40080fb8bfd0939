package com.evdatro.lego.android.base.utils.cache;

import com.evdatro.lego.android.base.utils.GsonUtils;
import com.evdatro.lego.android.base.utils.Utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Memory cache with an optional disk copy (JSON in ACache). A disk copy outlives the process and
 * is read back by loadData(key, type).
 */
public class CommonCacheLoader {

    private static final CommonCacheLoader INSTANCE = new CommonCacheLoader();

    private final Map<String, Object> memory = new ConcurrentHashMap<>();

    private final Map<String, Long> expiry = new ConcurrentHashMap<>();

    private CommonCacheLoader() {
    }

    public static CommonCacheLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Memory only.
     */
    public void put(String key, Object value) {
        put(key, value, false);
    }

    /**
     * In memory, and on disk with no lifetime when saveToDisk.
     */
    public void put(String key, Object value, boolean saveToDisk) {
        if (value == null) {
            remove(key);
            return;
        }
        memory.put(key, value);
        expiry.remove(key);
        if (saveToDisk) {
            ACache.get(Utils.getApp()).put(key, toDisk(value));
        }
    }

    /**
     * In memory and on disk for saveTime seconds.
     */
    public void put(String key, Object value, int saveTime) {
        if (value == null) {
            remove(key);
            return;
        }
        memory.put(key, value);
        expiry.put(key, System.currentTimeMillis() + saveTime * 1000L);
        ACache.get(Utils.getApp()).put(key, toDisk(value), saveTime);
    }

    private Object fromMemory(String key) {
        Long until = expiry.get(key);
        if (until != null && System.currentTimeMillis() >= until) {
            memory.remove(key);
            expiry.remove(key);
            return null;
        }
        return memory.get(key);
    }

    private static String toDisk(Object value) {
        return value instanceof String ? (String) value : GsonUtils.toJson(value);
    }

    /**
     * The memory copy, else the disk copy as stored (a String), else null.
     */
    public Object loadData(String key) {
        Object value = fromMemory(key);
        if (value != null) {
            return value;
        }
        return ACache.get(Utils.getApp()).getAsString(key);
    }

    /**
     * The memory copy, else the disk copy parsed as type (kept in memory after), else null.
     */
    public Object loadData(String key, Class<?> type) {
        Object value = fromMemory(key);
        if (value != null) {
            return value;
        }
        String json = ACache.get(Utils.getApp()).getAsString(key);
        if (json == null) {
            return null;
        }
        try {
            Object parsed = type == String.class ? json : GsonUtils.fromJson(json, type);
            if (parsed != null) {
                memory.put(key, parsed);
            }
            return parsed;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void remove(String key) {
        memory.remove(key);
        expiry.remove(key);
        ACache.get(Utils.getApp()).remove(key);
    }
}
