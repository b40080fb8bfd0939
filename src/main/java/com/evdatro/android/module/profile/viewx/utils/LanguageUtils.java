/*
 * Decides which locale the app displays and applies it to Android resources. The chosen language
 * is stored in a multi-process SharedPreferences file. initDefaultLocale reads it, falls back to
 * the system language when it is empty, maps anything outside the supported table to English, and
 * caches the result in localeDefault. changeLocale stores a new language, marks the cache stale
 * and broadcasts the change inside the app's own package. applyPreviousLanguage pushes the cached
 * or named locale into resource configurations and returns a context built from it. The change
 * flag stays set until setHasChanged clears it.
 */
package com.evdatro.android.module.profile.viewx.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.evdatro.android.module.profile.viewx.R;
import com.evdatro.lego.android.base.utils.Utils;

import java.util.Locale;

public class LanguageUtils {

    /**
     * These are full Locale.toString() forms, for example "zh_CN" for SIMPLIFIED_CHINESE, and
     * getLocale compares whole stored strings against them.
     */
    public static final String ENGLISH_LOCALE = Locale.ENGLISH.toString();
    public static final String SIMPLIFIED_CHINESE_LOCALE = Locale.SIMPLIFIED_CHINESE.toString();
    public static final String TRADITIONAL_CHINESE_LOCALE = Locale.TRADITIONAL_CHINESE.toString();
    public static final String FRENCH_LOCALE = Locale.FRENCH.toString();
    public static final String GERMAN_LOCALE = Locale.GERMAN.toString();
    public static final String JAPANESE_LOCALE = Locale.JAPANESE.toString();

    public static final String KOREAN_LOCALE = Locale.KOREAN.toString();

    /**
     * Only ENGLISH_LOCALE and ARABIC_LOCALE appear in the supported table, so the other codes
     * never pass isNotSupportLanguage and resolve to English.
     */
    public static final String INDONESIA_LOCALE = "in";
    public static final String TURKISH_LOCALE = "tr";
    public static final String ARABIC_LOCALE = "ar";
    public static final String RUSSIAN_LOCALE = "ru";
    public static final String VIETNAM_LOCALE = "vi";
    public static final String SPANISH_LOCALE = "es";
    public static final String PORTUGUESE_LOCALE = "pt";
    public static final String HINDI_LOCALE = "hi";
    public static final String LOCALE_AM = "am";
    public static final String LOCALE_IT = "it";
    public static final String LOCALE_ML = "ml";
    public static final String LOCALE_UR = "ur";

    public static final String LOCALE_IW = "iw";
    public static final String LOCALE_FA = "fa";

    public static final String HONGKONG = "HK";
    public static final String TAIWAN = "TW";

    /**
     * These are the extras of the ACTION_LANGUAGE_CHANGED broadcast: EXTRA_LOCALE holds the
     * resolved app language and EXTRA_LANGUAGE holds the raw argument given to changeLocale.
     */
    public static final String EXTRA_LOCALE = "extras.locale";
    public static final String EXTRA_LANGUAGE = "extras.language";
    public static final String ACTION_LANGUAGE_CHANGED = "payby.actions.ACTION_LANGUAGE_CHANGED";

    /**
     * The cached app locale is null until the first lookup and again after
     * clearLanguagePreference.
     */
    private static Locale localeDefault;
    /**
     * While this is true, every app-locale lookup rebuilds the cache from preferences.
     * changeLocale sets it and only setHasChanged clears it.
     */
    private static boolean change = false;

    /**
     * Example: with an empty preference and a system language of "fr", "fr" is not in the table,
     * so the result is English. With a stored "ar", getLocale("ar") builds new Locale("ar").
     */
    private static void initDefaultLocale() {
        if (localeDefault == null || change) {
            String language = getLanguagePreference(Utils.getApp());
            if (TextUtils.isEmpty(language)) {
                language = getSystemCurrentLocal().getLanguage();
            }

            if (isNotSupportLanguage(language)) {
                localeDefault = Locale.ENGLISH;
            } else {
                localeDefault = getLocale(language);
            }
        }
    }

    /**
     * The five named constants match their whole toString forms. Any other string becomes a
     * language-only Locale, and any Throwable while building it falls back to English.
     */
    private static Locale getLocale(String language) {
        Locale locale;
        if (TRADITIONAL_CHINESE_LOCALE.equals(language)) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else if (SIMPLIFIED_CHINESE_LOCALE.equals(language)) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (ENGLISH_LOCALE.equals(language)) {
            locale = Locale.ENGLISH;
        } else if (GERMAN_LOCALE.equals(language)) {
            locale = Locale.GERMAN;
        } else if (FRENCH_LOCALE.equals(language)) {
            locale = Locale.FRENCH;
        } else {
            try {
                locale = new Locale(language);
            } catch (Throwable e) {
                locale = Locale.ENGLISH;
            }
        }
        return locale;
    }

    private static final String PREFERENCES_NAME = "LOCALE";
    private static final String KEY_STR_LANGUAGE = "com.evdatro.android.language";
    private static final String KEY_STR_LANGUAGE_CHANGE = "com.evdatro.android.languagechange";

    /**
     * Returns "" when nothing is stored, which initDefaultLocale treats as a signal to use the
     * system language.
     */
    private static String getLanguagePreference(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_MULTI_PROCESS);
        return prefs.getString(KEY_STR_LANGUAGE, "");
    }

    /**
     * If the language differs from the current app language, this stores it, keeps the cache stale
     * and notifies listeners inside the app.
     */
    public static void changeLocale(String language) {
        // Example: when the current app language is "en" and the argument is "en", the method
        // returns without writing, broadcasting or touching the flag.
        if (TextUtils.equals(getCurrentAppLocaleLanguage(), language)) {
            return;
        }
        change = true;

        // The preference still holds the old value here, so this rebuild reads it. Because change
        // stays true, the getLocaleForUrl call below rebuilds again after the write.
        initDefaultLocale();

        Context context = Utils.getApp();
        SharedPreferences.Editor prefsEditor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_MULTI_PROCESS).edit();
        prefsEditor.putString(KEY_STR_LANGUAGE, language);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the later lookup already sees the new language.
        prefsEditor.apply();

        Intent intent = new Intent(ACTION_LANGUAGE_CHANGED);
        // Setting the package limits delivery of the broadcast to receivers in this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_LOCALE, getLocaleForUrl());
        intent.putExtra(EXTRA_LANGUAGE, language);
        context.sendBroadcast(intent);
    }

    // clear the settings of language preference.
    @SuppressLint("ApplySharedPref")
    public static boolean clearLanguagePreference() {
        SharedPreferences.Editor prefsEditor = Utils.getApp().getSharedPreferences(PREFERENCES_NAME, Context.MODE_MULTI_PROCESS).edit();
        prefsEditor.remove(KEY_STR_LANGUAGE);
        // commit() is synchronous, so the result reports whether the removal was written. The
        // cached locale is dropped so the next lookup rebuilds it.
        boolean result = prefsEditor.commit();
        localeDefault = null;
        return result;
    }

    public static String getCurrentAppLocaleLanguage() {
        return getCurrentAppLocale().getLanguage();
    }

    public static String getCurrentSystemLocaleLanguage() {
        return getCurrentSystemLocale().getLanguage();
    }


    /**
     * Every app-locale getter goes through here, so any of them may rebuild the cache while change
     * is set.
     */
    public static Locale getCurrentAppLocale() {
        initDefaultLocale();
        return localeDefault;
    }

    /**
     * Reads the device-wide configuration from Resources.getSystem(), which the updates in
     * applySelectedLanguage do not touch.
     */
    public static Locale getCurrentSystemLocale() {
        return getSystemCurrentLocal();
    }

    public static String getLocaleForUrl() {
        return getCurrentAppLocaleLanguage();
    }

    /**
     * Names come out in table order, currently "en" then "ar".
     */
    public static String[] getAllSupportedLocalesName() {
        String[] names = new String[ALL_SUPPORTED_LANGUAGES.length];
        for (int i = 0; i < ALL_SUPPORTED_LANGUAGES.length; i++) {
            names[i] = ALL_SUPPORTED_LANGUAGES[i].localeName;
        }
        return names;
    }

    /**
     * Returns the shared table itself, so any write into the array changes what every caller sees.
     */
    public static LocaleEntry[] getAllSupportedLocales() {
        return ALL_SUPPORTED_LANGUAGES;
    }

    /**
     * Both entries pass the same string resource as local and English name, so the two name
     * getters return the same text for them. Only languages listed here pass isNotSupportLanguage.
     */
    private static final LocaleEntry[] ALL_SUPPORTED_LANGUAGES = new LocaleEntry[]{
            new LocaleEntry(ENGLISH_LOCALE, R.string.language_name_en, R.string.language_name_en),
            new LocaleEntry(ARABIC_LOCALE, R.string.language_name_ar, R.string.language_name_ar),

    };

    private static String getString(int resId) {
        return Utils.getApp().getString(resId);
    }

    /**
     * Uses an exact, case-sensitive match: "en" is supported, while "EN", "en_US", an empty string
     * and null are not, and callers then fall back to English.
     */
    public static boolean isNotSupportLanguage(String languageName) {
        if (ALL_SUPPORTED_LANGUAGES == null || TextUtils.isEmpty(languageName)) {
            return true;
        }

        for (LocaleEntry entry : ALL_SUPPORTED_LANGUAGES) {
            if (entry.localeName.equals(languageName)) {
                return false;
            }
        }

        return true;
    }

    /**
     * An empty name means the cached app locale. A non-empty one is parsed as a BCP 47 tag, so
     * hyphenated forms such as "ar" or "zh-TW" are expected.
     */
    private static Context applySelectedLanguage(Context context, String languageName) {
        Locale locale;

        if (TextUtils.isEmpty(languageName)) {
            locale = LanguageUtils.getCurrentAppLocale();
        } else {
            locale = Locale.forLanguageTag(languageName);
        }

        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // Both the given context's resources and the application's resources receive the copy, so
        // strings loaded through either use the new locale.
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        context.getApplicationContext().getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());

        // The live Configuration objects are also changed in place. On API 24 and above, their
        // locale list is replaced by a single entry.
        Configuration cfg = context.getResources().getConfiguration();
        cfg.setLocale(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) cfg.setLocales(new LocaleList(locale));

        Configuration appContext = context.getApplicationContext().getResources().getConfiguration();
        appContext.setLocale(locale);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) appContext.setLocales(new LocaleList(locale));

        // The returned context carries the copied configuration, and callers use it in place of
        // the original.
        return context.createConfigurationContext(configuration);
    }

    /**
     * Any Throwable returns the original context, but configuration updates already applied before
     * the failure are not undone.
     */
    public static Context applyPreviousLanguage(Context context) {
        try {
            return applySelectedLanguage(context, null);
        } catch (Throwable ignored) {

            return context;
        }
    }

    public static Context applyPreviousLanguage(Context context, String languageName) {
        try {
            return applySelectedLanguage(context, languageName);
        } catch (Throwable ignored) {

            return context;
        }
    }

    public static Locale getLocale() {
        return getCurrentAppLocale();
    }

    static Locale getSystemCurrentLocal() {
        return Resources.getSystem().getConfiguration().locale;
    }

    public static String getSelectedLanguage() {
        return getCurrentAppLocaleLanguage();
    }


    /**
     * Describes one selectable language: its stored code plus two string resource ids that are
     * resolved whenever a name is requested.
     */
    public static class LocaleEntry implements Comparable<LocaleEntry> {
        private String localeName;
        private int languageEnglishName;
        private int languageLocaleName;

        /**
         * The local-name resource id comes before the English-name id, the reverse of the field
         * order.
         */
        public LocaleEntry(String localeName, int languageLocaleName, int languageEnglishName) {
            super();
            this.localeName = localeName;
            this.languageLocaleName = languageLocaleName;
            this.languageEnglishName = languageEnglishName;
        }

        /**
         * Eg. is "fr" for French.
         */
        public String getLocaleName() {
            return localeName;
        }

        /**
         * Eg. is "français" for French.
         */
        public String getLanguageLocaleName() {
            return Utils.getApp().getString(languageLocaleName);
        }

        /**
         * Eg. is "French" for French.
         */
        public String getLanguageEnglishName() {
            return Utils.getApp().getString(languageEnglishName);
        }

        /**
         * Compare languageEnglishName alphabetically.
         */
        @Override
        public int compareTo(LocaleEntry another) {
            // Compares English names character by character by UTF-16 value, then by length.
            // "Arabic" against "English" gives a negative result because 'A' (65) is less than 'E'
            // (69). "Arab" against "Arabic" compares lengths 4 and 6 and is also negative. A null
            // or empty other gives 1, and an empty own name with a non-empty other gives -1.
            if (another != null && !TextUtils.isEmpty(another.getLanguageEnglishName())) {
                if (!TextUtils.isEmpty(this.getLanguageEnglishName())) {
                    int anotherLength = another.getLanguageEnglishName().length();
                    int thisLength = this.getLanguageEnglishName().length();

                    for (int i = 0; i < anotherLength && i < thisLength; i++) {
                        char thisChar = this.getLanguageEnglishName().charAt(i);
                        char anotherChar = another.getLanguageEnglishName().charAt(i);
                        if (thisChar != anotherChar) {
                            return Integer.compare(thisChar, anotherChar);
                        }
                    }

                    return Integer.compare(thisLength, anotherLength);
                } else {
                    return -1;
                }
            }

            return 1;
        }
    }

    /**
     * Returns true after changeLocale has actually switched the language, until setHasChanged is
     * called.
     */
    public static boolean needChangeLocal() {
        return change;
    }

    /**
     * From now on, lookups reuse the cached locale until changeLocale sets the flag again or
     * clearLanguagePreference drops the cache.
     */
    public static void setHasChanged() {
        LanguageUtils.change = false;
    }
}
