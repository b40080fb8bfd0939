/*
 * Resolves display strings by key through HundunSDK's CMS language lookup, falling back to caller
 * defaults or Android string resources. It optionally formats the result and applies it to a
 * TextView or EditText. init downloads the language package in the background. A successful
 * download signals the stored Satan once and clears the isDownloading flag, while fixUpdate
 * re-downloads and signals regardless of the outcome. All state is static and shared across the
 * process.
 */
package com.evdatro.android.pagedyn;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.unbreakable.Satan;
import com.evdatro.lego.android.base.utils.Utils;

import java.util.LinkedHashMap;

public class StringResource {

    /**
     * Called with engulf(true) after a download and then cleared, so it is signalled at most once
     * per setSatan.
     */
    private static Satan satan;
    /**
     * Starts true and becomes false only after a successful download or a finished fixUpdate.
     */
    private static volatile boolean isDownloading = true;
    /**
     * Counts failures for the whole process and is never reset.
     */
    private static  int count = 0;


    private StringResource() {

    }

    public static void init() {
        BackendExecutor.submit(() -> downloadLanguageFile());
    }

    private static void downloadLanguageFile() {
        ApiResult<HundunVoid> result = HundunSDK.cmsApi.downloadLanguagePackage();
        result.onSuccess(val -> {
            if (satan != null) {
                satan.engulf(true);
                satan = null;
            }
            isDownloading = false;
        });
        // Retries recursively on the same background thread while count is 3 or less, which allows
        // four attempts in total. If all fail, isDownloading stays true and the Satan is not
        // signalled.
        result.onError(error -> {
            count++;
            if (count <= 3){
                downloadLanguageFile();
            }
        });

    }

    /**
     * A defaultId of zero or less means there is no resource default, and an empty string is used
     * instead.
     */
    public static String getStringByKey(String key, int defaultId, Object... formatParam) {
        if (defaultId <= 0) {
            return getStringByKey(key, "", formatParam);
        }
        return getStringByKey(key, Utils.getApp().getString(defaultId), formatParam);
    }

    public static String getStringByKey(String key, int defaultId) {
        if (defaultId <= 0) {
            return getStringByKey(key, "");
        }
        return getStringByKey(key, Utils.getApp().getString(defaultId));
    }


    public static synchronized String getStringByKey(String key, String defaultValue, Object... formatParam) {
        String result = HundunSDK.cmsApi.getCmsLanguage(key, defaultValue);
        if (!TextUtils.isEmpty(result)) {
            // Arabic percent sign variants become a format placeholder.
            result = result.replace("\u066as", "%s");
            result = result.replace("\u066a s", "%s");
        }

        // Without parameters the text is returned unformatted, so a literal % needs no escaping.
        if (formatParam.length != 0) {
            return String.format(result, formatParam);
        } else {
            return result;
        }
    }

    public static void setText(TextView tv, String key) {
        setText(tv, key, 0);
    }

    public static void setText(TextView tv, String key, int defaultId) {
        String result = getStringByKey(key, defaultId);
        // An empty result leaves the view's current text unchanged; the hint setters below follow
        // the same rule.
        if (!TextUtils.isEmpty(result)) {
            tv.setText(result);
        }
    }

    public static void setText(TextView tv, String key, String defaultValue) {
        String result = getStringByKey(key, defaultValue);
        if (!TextUtils.isEmpty(result)) {
            tv.setText(result);
        }
    }

    public static void setHint(EditText tv, String key) {
        setHint(tv, key, 0);
    }

    public static void setHint(EditText tv, String key, int defaultId) {
        String result = getStringByKey(key, defaultId);
        if (!TextUtils.isEmpty(result)) {
            tv.setHint(result);
        }
    }

    public static void setHint(EditText tv, String key, String defaultValue) {
        String result = getStringByKey(key, defaultValue);
        if (!TextUtils.isEmpty(result)) {
            tv.setHint(result);
        }
    }


    public static boolean isDownloading() {
        return isDownloading;
    }

    public static void setSatan(Satan satan) {
        StringResource.satan = satan;
    }

    /**
     * The download result is ignored, so the flag is cleared and the Satan is signalled even when
     * the download fails.
     */
    public static void fixUpdate() {
        isDownloading = true;
        BackendExecutor.submit(() -> {
            HundunSDK.cmsApi.downloadLanguagePackage();
            if (satan != null) {
                satan.engulf(true);
                satan = null;
            }
            isDownloading = false;
        });
    }

    // Sets the content language to the device locale.
    public static void resetLang() {
        HundunSDK.initApi.setEnvContentLanguage(Utils.getApp().getResources().getConfiguration().locale.getLanguage());
    }

    /**
     * LinkedHashMap keeps insertion order, so English is listed before Arabic.
     */
    public static LinkedHashMap<String, String> getSupportLang() {
        LinkedHashMap<String, String> arrayMap = new LinkedHashMap<>();
        arrayMap.put("en", "English");
        arrayMap.put("ar", "العربية (Arabic)");
        return arrayMap;
    }
}
