/*
 * Applies a saved app language to Android resources. applySelectedLanguage reads the language code
 * stored under LOCAL_LANGUAGE, falling back to the device language reduced to "ar" or "en", then
 * pushes that locale into both the given context's and the application's resources and returns a
 * new configuration context.
 */
package com.ralrara.android.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * 多语言工具类
 */
@Deprecated
public class MultiLanguageUtil {
    /**
     * 保存应用语言设置
     */
    public static final String LOCAL_LANGUAGE = "local_language";


    /**
     * 根据选择的语言设置应用环境
     */
    public static Context applySelectedLanguage(Context context) {
        // The stored string is used as a language code for new Locale, so it must be one like "ar"
        // or "en".
        String locale = SharePreferencesUtil.getString(context, LOCAL_LANGUAGE, getLocalLanguage(context));
        Locale currentLocal = new Locale(locale);
        // Copies the configuration so the returned context is built from a fresh object rather
        // than the live one.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(currentLocal);
        //更新多语言环境
        context.getResources().updateConfiguration(configuration,
                context.getResources().getDisplayMetrics());
        context.getApplicationContext().getResources().updateConfiguration(configuration,
                context.getResources().getDisplayMetrics());
        // The live Configuration objects of both resource sets are also changed in place, and on
        // Android N and later their locale list is replaced by this single locale.
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(currentLocal);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocales(new LocaleList(currentLocal));
        }
        Resources appRes = context.getApplicationContext().getResources();
        Configuration appConfig = appRes.getConfiguration();
        appConfig.setLocale(currentLocal);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            appConfig.setLocales(new LocaleList(currentLocal));
        }
        // Callers must use the returned context; the original context's resources were updated,
        // but this one carries the new configuration.
        return context.createConfigurationContext(configuration);
    }

    /**
     * Any device language other than Arabic maps to English, so a French device yields "en".
     */
    private static String getLocalLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (("ar").equals(language)) {
            return "ar";
        }
        return "en";
    }
}
