/*
 * Stores each string in its own file named by the MD5 of its key, with the expiry time in
 * milliseconds on the first line and the value after the first newline. One instance per cache
 * folder is shared through a map keyed by absolute path, and its synchronized methods serialise
 * reads and writes on that instance. Writing a null value deletes the entry, and an unreadable or
 * malformed file is deleted and read as missing.
 */
package com.evdatro.lego.android.base.utils.cache;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A small disk cache of strings with an optional lifetime, one file per key under the app's cache
 * folder. An expired entry reads as missing and is deleted.
 */
public class ACache {

    /**
     * Keyed by absolute path, so every get for the same context's cache folder returns the same
     * instance and thus the same lock.
     */
    private static final Map<String, ACache> INSTANCES = new ConcurrentHashMap<>();
    /**
     * First-line marker for entries that never expire.
     */
    private static final long NO_EXPIRY = -1;

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static ACache get(Context ctx) {
        File dir = new File(ctx.getCacheDir(), "ACache");
        return INSTANCES.computeIfAbsent(dir.getAbsolutePath(), k -> new ACache(dir));
    }

    private File fileOf(String key) {
        return new File(dir, new MD5FileNameGenerator().generate(key));
    }

    public void put(String key, String value) {
        write(key, value, NO_EXPIRY);
    }

    /**
     * Kept for saveTime seconds (see CacheConstants for units).
     */
    public void put(String key, String value, int saveTime) {
        // Multiplied as a long so large saveTime values do not overflow int; e.g. 60 gives now +
        // 60000 ms.
        write(key, value, System.currentTimeMillis() + saveTime * 1000L);
    }

    private synchronized void write(String key, String value, long expireAt) {
        if (value == null) {
            remove(key);
            return;
        }
        try {
            // Overwrites any earlier file for the key; e.g. expiry -1 and value "a\nb" are stored
            // as "-1\na\nb", and reading splits only at the first newline.
            Files.write(fileOf(key).toPath(), (expireAt + "\n" + value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored string, or null when missing or expired.
     */
    public synchronized String getAsString(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try {
            String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            int newline = content.indexOf('\n');
            // With no newline indexOf gives -1 and substring throws, which the catch turns into
            // delete and null.
            long expireAt = Long.parseLong(content.substring(0, newline));
            // A read at exactly expireAt still returns the value; only later reads treat it as
            // expired.
            if (expireAt != NO_EXPIRY && System.currentTimeMillis() > expireAt) {
                file.delete();
                return null;
            }
            return content.substring(newline + 1);
        } catch (IOException | RuntimeException e) {
            file.delete();
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        // False when there was no file or it could not be deleted.
        return fileOf(key).delete();
    }
}
