/*
 * Keeps localized strings in one SharedPreferences file per language, named "StringResource" plus
 * the language code. Each file is wrapped in a TestKeyStore held in langKVStoreMap, with English
 * added first by the constructor. saveStringFile parses a downloaded text file line by line,
 * stages each pair on that language's editor, and applies them in one batch. getString reads from
 * the language chosen by resetLang and falls back to English. Each language also holds its display
 * label under "supportLangLabel", which getLangLabel collects.
 */
package com.evdatro.android.pagedyn.domain.repo.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.evdatro.android.env.domain.value.Lang;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.repo.StringResourceLocalRepo;
import com.evdatro.android.pagedyn.domain.repo.impl.dto.LangRsp;
import com.evdatro.android.pagedyn.domain.value.LangFile;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Satan;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StringResourceLocalRepoImpl implements StringResourceLocalRepo {
    private static final String storeName = "StringResource";
    private static final String supportLang = "supportLangLabel";
    /**
     * Insertion order keeps English first, then languages in the order resetLang or saveStringFile
     * first saw them. getLangLabel returns labels in this order.
     */
    private final LinkedHashMap<String, TestKeyStore> langKVStoreMap = new LinkedHashMap<>();
    /**
     * Stays null until resetLang runs, so resetLang must be called before getString.
     */
    private TestKeyStore currentStore;
    private TestKeyStore enStore;
    Context context;

    public StringResourceLocalRepoImpl(Context context) {
        this.context = context;
        enStore = new TestKeyStore(getStoreName(Lang.with("en")), context);
        langKVStoreMap.put(Lang.with("en").value, enStore);
    }

    @Override
    public Result<ModelError, Option<String>> getString(String key) {

        return Result.trying(() -> {
            Result<IOException, Option<byte[]>> itemOptionResult = currentStore.get(key);
            // A key present in the current language wins. Otherwise English is tried, so the
            // result is empty only when English lacks the key too.
            if (itemOptionResult.rightValue().unsafeGet().isSome()) {
                return Option.flatten(Option.lift(itemOptionResult.rightValue().unsafeGet())).map(bytes -> new String(bytes, StandardCharsets.UTF_8));
            }
            itemOptionResult = enStore.get(key);
            return Option.flatten(Option.lift(itemOptionResult.rightValue().unsafeGet())).map(bytes -> new String(bytes, StandardCharsets.UTF_8));
        })
                .mapLeft(ModelError::fromLocalException);

    }

    @Override
    public void resetLang(Lang lang) {
        // Existing stores are reused, so each language keeps a single editor.
        if (!langKVStoreMap.containsKey(lang.value)) {
            langKVStoreMap.put(lang.value, new TestKeyStore(getStoreName(lang), context));
        }
        currentStore = langKVStoreMap.get(lang.value);
    }

    @Override
    public Result<ModelError, Nothing> saveStringFile(LangFile langFile) {
        // _1 is the language and _2 is the local path of its string file.
        if (!langKVStoreMap.containsKey(langFile.value._1.value)) {
            langKVStoreMap.put(langFile.value._1.value, new TestKeyStore(getStoreName(langFile.value._1), context));
        }
        Result<ModelError, Nothing> read = Result.trying(() -> {
            readTxtFile(langFile.value._2, t -> saveKeyValueToSp(langFile.value._1, t));
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException);
        // put only stages values on the editor; apply writes them in one batch. It runs even if
        // reading failed, so lines parsed before the failure are kept.
        langKVStoreMap.get(langFile.value._1.value).editor.apply();
        return read;
    }

    @Override
    public Result<ModelError, Nothing> saveLangLabel(List<LangRsp.LangPath> langLabel) {

        for (LangRsp.LangPath langPath : langLabel) {
            // Labels are stored only for languages already in the map, which means after resetLang
            // or saveStringFile. Empty labels are ignored.
            if (langKVStoreMap.containsKey(langPath.langType) && !TextUtils.isEmpty(langPath.langLabel)) {
                Log.e("LIB_LANGUAGE", "save lang===" + langPath.langLabel);
                // The label is only staged on the editor. It becomes readable through get once
                // that language's editor is next applied, for example by saveStringFile.
                langKVStoreMap.get(langPath.langType).put(supportLang, langPath.langLabel);
            }
        }
        return Result.lift(Nothing.instance);
    }

    @Override
    public Result<ModelError, LinkedHashMap<String, String>> getLangLabel() {
        return Result.trying(() -> {
                    LinkedHashMap<String, String> langLabel = new LinkedHashMap<>();
                    // Languages are read in map order, English first.
                    for (Map.Entry<String, TestKeyStore> entry : langKVStoreMap.entrySet()) {
                        entry.getValue().get(supportLang).rightValue().foreach(option -> {
                            String result = langLabel.put(entry.getKey(), new String(option.unsafeGet(), StandardCharsets.UTF_8));
                        });
                    }
                    return langLabel;
                }
        ).mapLeft(ModelError::fromLocalException);
    }

    /**
     * Calls satan once per line. A directory path returns silently with nothing read. A missing
     * file or a read error is rethrown as RuntimeException, which saveStringFile turns into a
     * ModelError. The reader uses the platform default charset, which is UTF-8 on Android.
     */
    private void readTxtFile(String uri, Satan<String> satan) {
        File file = new File(uri);
        if (file.isDirectory()) {
            Log.d("TestFile", "The File doesn't not exist.");
            return;
        }

        try {
            InputStream instream = new FileInputStream(file);
            InputStreamReader inputreader = new InputStreamReader(instream);
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line;
            //分行读取
            while ((line = buffreader.readLine()) != null) {
                satan.engulf(line);
            }
            instream.close();
        } catch (FileNotFoundException e) {
            Log.d("TestFile", "The File doesn't not exist.");
            throw new RuntimeException(e);
        } catch (IOException e) {
            Log.d("TestFile", e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /***
     * "key" = "value";
     */

    private void saveKeyValueToSp(Lang lang, String line) {
        try {
            // Splitting at the first '=' only lets values contain '='. A line with no '=' throws
            // ArrayIndexOutOfBoundsException, which is logged and skipped, so blank lines are
            // simply skipped.
            String strs[] = line.split("=", 2);
            strs[0] = strs[0].trim();
            strs[1] = strs[1].trim();
            // Drops the surrounding quotes of the key; for example, "title" becomes title.
            strs[0] = strs[0].substring(1, strs[0].length() - 1).trim();
            if (strs[1].endsWith(";")) {
                // With a trailing semicolon, one leading character and the last two characters are
                // dropped; for example, "Hello"; becomes Hello.
                strs[1] = strs[1].substring(1, strs[1].length() - 2).trim();
            } else {
                // Without a semicolon, only the outer quotes are dropped.
                strs[1] = strs[1].substring(1, strs[1].length() - 1).trim();
            }
            langKVStoreMap.get(lang.value).put(strs[0], strs[1]);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Lib_lANGUAGE", "sava fail===" + line);
        }
    }


    private String getStoreName(Lang lang) {
        // For example, English gives "StringResourceen".
        return storeName + lang.value;
    }

    /**
     * Wraps one SharedPreferences file. Writes go to a held Editor, while reads go straight to the
     * preferences. A staged value is therefore not visible to get until the editor is applied.
     */
    private static class TestKeyStore {

        private final String storeName;

        private final Context context;

        private SharedPreferences.Editor editor;

        public TestKeyStore(String storeName, Context context) {
            this.storeName = storeName;
            this.context = context;
            // One editor is created per store and reused for every later put.
            this.editor = sp().edit();
        }

        public SharedPreferences sp() {
            return context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
        }

        public Result<IOException, Nothing> put(String key, byte[] value) {
            return Result.trying(() -> {
                // Bytes are decoded as UTF-8 and stored as a string.
                editor = editor.putString(key, new String(value, StandardCharsets.UTF_8));
                return Nothing.instance;
            }).mapLeft(err -> new IOException("SPKVStore put failed", err));
        }

        public Result<IOException, Nothing> put(String key, String value) {
            return Result.trying(() -> {
                editor = editor.putString(key, value);
                return Nothing.instance;
            }).mapLeft(err -> new IOException("SPKVStore put failed", err));
        }

        /**
         * An absent key gives an empty Option. Stored strings come back as UTF-8 bytes.
         */
        public Result<IOException, Option<byte[]>> get(String key) {
            return Result.trying(() ->
                    Option.lift(sp().getString(key, null))
                            .map(data -> data.getBytes(StandardCharsets.UTF_8))
            ).mapLeft(err -> new IOException("SPKVStore get failed", err));
        }
    }
}
