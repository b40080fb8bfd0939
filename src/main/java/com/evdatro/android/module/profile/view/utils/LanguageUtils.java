/*
 * Resolves, caches, persists and applies the app's display language. The cached localeDefault
 * comes from the saved preference, else from the device language, and falls back to English unless
 * the result matches a supported entry. changeLocale saves a new choice and broadcasts it, and
 * applyPreviousLanguage builds a Context whose resources use the chosen locale. The change flag is
 * set by changeLocale and cleared only by setHasChanged; while it is set, every lookup rebuilds
 * the cache from the preference.
 */
package com.evdatro.android.module.profile.view.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.evdatro.android.module.profile.view.R;
import com.evdatro.lego.android.base.utils.Utils;

import java.util.Locale;

/**
 * 切换/检测语言
 */
public class LanguageUtils {

    /**
     * These codes are compared by exact string equality with stored preference values;
     * Locale.ENGLISH.toString() gives "en".
     */
    public static final String ENGLISH_LOCALE = Locale.ENGLISH.toString();

    public static final String SIMPLIFIED_CHINESE_LOCALE = Locale.SIMPLIFIED_CHINESE.toString();
    public static final String TRADITIONAL_CHINESE_LOCALE = Locale.TRADITIONAL_CHINESE.toString();
    public static final String FRENCH_LOCALE = Locale.FRENCH.toString();
    public static final String GERMAN_LOCALE = Locale.GERMAN.toString();
    public static final String JAPANESE_LOCALE = Locale.JAPANESE.toString();
    public static final String KOREAN_LOCALE = Locale.KOREAN.toString();
    public static final String SPANISH_LOCALE = "es";
    public static final String PORTUGUESE_LOCALE = "pt";
    public static final String RUSSIAN_LOCALE = "ru";
    public static final String INDONESIA_LOCALE = "in";//印尼语
    public static final String ARABIC_LOCALE = "ar";//阿拉伯语
    public static final String VIETNAM_LOCALE = "vi";
    public static final String TURKISH_LOCALE = "tr";
    public static final String HINDI_LOCALE = "hi";

    public static final String LOCALE_UR = "ur"; // urdu
    public static final String LOCALE_FA = "fa"; // persian
    public static final String LOCALE_IW = "iw"; // hebrew
    public static final String LOCALE_IT = "it"; // italian
    public static final String LOCALE_AM = "am"; // amharic
    public static final String LOCALE_ML = "ml"; // malayalam



    public static final String HONGKONG = "HK"; // hong kong
    public static final String TAIWAN = "TW"; // taiwan

    /**
     * Only these entries count as supported, because isNotSupportLanguage matches against their
     * localeName. With the two entries below, only "en" and "ar" survive initDefaultLocale, and
     * anything else becomes English.
     */
    private static final LocaleEntry[] ALL_SUPPORTED_LANGUAGES;
    /**
     * While true, initDefaultLocale bypasses the cache and re-reads the preference on every call.
     */
    private static boolean change = false; // default value is false

    static {
        ALL_SUPPORTED_LANGUAGES = new LocaleEntry[]{
                new LocaleEntry(ENGLISH_LOCALE, R.string.language_name_en, R.string.language_name_en),
                new LocaleEntry(ARABIC_LOCALE, R.string.language_name_ar, R.string.language_name_ar),
        };
    }

    /**
     * Cache filled lazily by initDefaultLocale. Null means it is not yet built or was cleared by
     * clearLanguagePreference.
     */
    private static Locale localeDefault;

    /**
     * 首先读取本地保存的用户最近修改的语言
     * <p>
     * 如果没有读取到用于上次选择的语言，那么获取当前设备的语言设置
     * 如果获取到的语言设置，如果在应用支持范围内，那么使用该语言，否则使用英语
     */
    private static void initDefaultLocale() {
        //避免重复读取，以及修改语言后需要使用到的默认值不同
        if (localeDefault != null && !change) {
            return;
        }
        // An empty string is the stored default, so an unset or cleared preference falls through
        // to the device language.
        String language = getLanguagePreference(Utils.getApp());
        if (TextUtils.isEmpty(language)) {
            language = getSystemCurrentLocal().getLanguage();
        }
        // Example: a saved "ar" gives getLocale("ar"), a plain Locale("ar"). A device language of
        // "fr" with no saved value is not in the table and becomes English.
        if (isNotSupportLanguage(language)) {
            localeDefault = Locale.ENGLISH;
        } else {
            localeDefault = getLocale(language);
        }

    }

    /**
     * Maps the five named constants to their Locale objects so variants such as zh_TW keep their
     * region. Any other string becomes a language-only Locale.
     */
    private static Locale getLocale(String preferredLanguage) {
        Locale locale;
        if (TRADITIONAL_CHINESE_LOCALE.equals(preferredLanguage)) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else if (SIMPLIFIED_CHINESE_LOCALE.equals(preferredLanguage)) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (ENGLISH_LOCALE.equals(preferredLanguage)) {
            locale = Locale.ENGLISH;
        } else if (GERMAN_LOCALE.equals(preferredLanguage)) {
            locale = Locale.GERMAN;
        } else if (FRENCH_LOCALE.equals(preferredLanguage)) {
            locale = Locale.FRENCH;
        } else {
            try {
                locale = new Locale(preferredLanguage);
            } catch (Throwable th) {
                locale = Locale.ENGLISH;
            }
        }
        return locale;
    }

    private static final String PREFERENCES_NAME = "LOCALE";

    private static final String KEY_STR_LANGUAGE = "com.evdatro.android.language";//change language key for sp

    private static final String KEY_STR_LANGUAGE_CHANGE = "com.evdatro.android.languagechange";

    private static String getLanguagePreference(Context context) {
        // Every reader and writer in this class opens the same preferences name with the same
        // private and multi-process flags.
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        return preferences.getString(KEY_STR_LANGUAGE, "");
    }

    public static final String ACTION_LANGUAGE_CHANGED = "payby.actions.ACTION_LANGUAGE_CHANGED";
    public static final String EXTRA_LANGUAGE = "extras.language";
    public static final String EXTRA_LOCALE = "extras.locale";

    /**
     * 切换当前选中的语言，并且持久化到本地
     * 发送语言变更的广播
     */
    public static void changeLocale(String language) {
        //如果当前选中的语言等于预修改的语言，那么不做任何操作
        if (TextUtils.equals(getCurrentAppLocaleLanguage(), language)) return;
        //change language
        change = true;
        // With change now true, this rebuilds the cache from the preference as it stands before
        // the new value is written.
        initDefaultLocale();

        Context aty = Utils.getApp();
        SharedPreferences preferences = aty.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();
        // apply() writes to disk asynchronously but updates the in-memory preferences at once, so
        // the lookup below already sees the new value.
        editor.putString(KEY_STR_LANGUAGE, language);
        editor.apply();

        Intent intent = new Intent(ACTION_LANGUAGE_CHANGED);
        // setPackage limits delivery to receivers in this app's own package.
        intent.setPackage(aty.getPackageName());
        // getLocaleForUrl re-runs initDefaultLocale while change is still true, so this extra
        // holds the newly saved language if supported, else "en". For example, changeLocale("fr")
        // broadcasts EXTRA_LANGUAGE "fr" with EXTRA_LOCALE "en".
        intent.putExtra(EXTRA_LOCALE, LanguageUtils.getLocaleForUrl());
        intent.putExtra(EXTRA_LANGUAGE, language);
        aty.sendBroadcast(intent);
    }

    /**
     * 直接清空本地的持久化的语言选项
     */
    public static boolean clearLanguagePreference() {
        SharedPreferences preferences = Utils.getApp().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(KEY_STR_LANGUAGE);
        // commit() writes synchronously and reports success. localeDefault is reset, so the next
        // lookup rebuilds it.
        boolean result = editor.commit();
        localeDefault = null;
        return result;
    }

    public static String getCurrentAppLocaleLanguage() {
        return getCurrentAppLocale().getLanguage();
    }

    public static String getCurrentSystemLocaleLanguage() {
        return getCurrentSystemLocale().getLanguage();
    }

    public static Locale getCurrentAppLocale() {
        // Every call goes through initDefaultLocale, so the returned Locale is rebuilt each time
        // while change is set.
        initDefaultLocale();
        return localeDefault;
    }

    public static Locale getCurrentSystemLocale() {
        return getSystemCurrentLocal();
    }

    public static String getLocaleForUrl() {
        return getCurrentAppLocaleLanguage();
    }

    /**
     * 获取所有定义的支持语言
     */
    public static String[] getAllSupportedLocalesName() {
        // Returns the raw locale codes in declaration order, e.g. {"en", "ar"}, not display names.
        String[] localesName = new String[ALL_SUPPORTED_LANGUAGES.length];
        for (int i = 0; i < ALL_SUPPORTED_LANGUAGES.length; i++) {
            localesName[i] = ALL_SUPPORTED_LANGUAGES[i].getLocaleName();
        }
        return localesName;
    }

    public static LocaleEntry[] getAllSupportedLocales() {
        // Hands out the shared static array itself, so writing into it changes what
        // isNotSupportLanguage accepts.
        return ALL_SUPPORTED_LANGUAGES;
    }

    private static String getString(int id) {
        return Utils.getApp().getString(id);
    }

    /**
     * Pairs a locale code with two string resource ids. The display names are resolved from the
     * application context on each getter call, so they follow the current resources.
     */
    public static class LocaleEntry implements Comparable<LocaleEntry> {

        private String localeName;
        private int languageLocaleName;
        private int languageEnglishName;

        public LocaleEntry(String localeName, int languageLocaleName, int languageEnglishName) {
            this.localeName = localeName;
            this.languageLocaleName = languageLocaleName;
            this.languageEnglishName = languageEnglishName;
        }

        public String getLocaleName() {
            return localeName;
        }

        public String getLanguageLocaleName() {
            return getString(languageLocaleName);
        }

        public String getLanguageEnglishName() {
            return getString(languageEnglishName);
        }

        @Override
        public int compareTo(LocaleEntry o) {
            // A null other entry, or one with an empty English name, sorts this entry after it. An
            // empty name on this side sorts this entry before the other.
            if (o == null || TextUtils.isEmpty(o.getLanguageEnglishName())) {
                return 1;
            }
            if (TextUtils.isEmpty(getLanguageEnglishName())) {
                return -1;
            }
            int len = o.getLanguageEnglishName().length();
            int len2 = getLanguageEnglishName().length();
            char oChar, thisChar;
            // Compares English names character by character as UTF-16 code units. For example,
            // "Arabic" against "English" is negative at index 0 because 'A' is below 'E'.
            for (int i = 0; i < len && i < len2; i++) {
                thisChar = getLanguageEnglishName().charAt(i);
                oChar = o.getLanguageEnglishName().charAt(i);
                if (thisChar != oChar) {
                    return Integer.compare(thisChar, oChar);
                }
            }
            // When one name is a prefix of the other, the shorter sorts first, and equal names
            // give 0.
            return Integer.compare(len2, len);
        }
    }

    public static boolean isNotSupportLanguage(String language) {
        // Null or empty input counts as unsupported, as does a null table.
        if (ALL_SUPPORTED_LANGUAGES == null || TextUtils.isEmpty(language)) {
            return true;
        }
        for (LocaleEntry localeEntry : ALL_SUPPORTED_LANGUAGES) {
            // The match is exact and case-sensitive, so "en_US" or "EN" is reported unsupported.
            if (localeEntry.getLocaleName().equals(language)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a Context for the chosen locale. An empty lang uses the app's current locale;
     * otherwise the string is parsed by Locale.forLanguageTag.
     */
    private static Context applySelectedLanguage(Context context, String lang) {
        Locale localeCurrent;
        if (TextUtils.isEmpty(lang)) {
            localeCurrent = LanguageUtils.getCurrentAppLocale();
        } else {
            localeCurrent = Locale.forLanguageTag(lang);
        }
        // Copies the current configuration so the locale is set on a separate object, then pushes
        // it into both the given context's resources and the application's resources.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(localeCurrent);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        context.getApplicationContext().getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());

        // Also sets the locale directly on the live configuration objects of both Resources. On
        // API 24 and above, each also gets a one-element LocaleList.
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(localeCurrent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(localeCurrent));
        }
        Resources applicationResources = context.getApplicationContext().getResources();
        Configuration applicationConfiguration = applicationResources.getConfiguration();
        applicationConfiguration.setLocale(localeCurrent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            applicationConfiguration.setLocales(new LocaleList(localeCurrent));
        }

        // The result is a new context built from the copied configuration, so callers must use
        // this return value to see the language.
        return context.createConfigurationContext(config);
    }

    /**
     * Any throwable while applying the saved language returns the passed context unchanged.
     */
    public static Context applyPreviousLanguage(Context context) {
        Context baseContext = null;
        try {
            baseContext = applySelectedLanguage(context, null);
        } catch (Throwable th) {
            return context;
        }
        return baseContext;
    }

    /**
     * Works like the overload above, except that a non-empty lang overrides the saved choice.
     */
    public static Context applyPreviousLanguage(Context context, String lang) {
        Context baseContext = null;
        try {
            baseContext = applySelectedLanguage(context, lang);
        } catch (Throwable th) {
            return context;
        }
        return baseContext;
    }


    /**
     * 获取当前应用的 Locale
     */
    public static Locale getLocale() {
        return getCurrentAppLocale();
    }

    /**
     * 从设备配置文件获取当前 Locale
     */
    static Locale getSystemCurrentLocal() {
        // Reads the system Resources, so in-app updateConfiguration calls do not affect the
        // result. Configuration.locale is the deprecated primary-locale field.
        return Resources.getSystem().getConfiguration().locale;
    }

    /**
     * 获取当前应用 Locale 的Lang
     */
    public static String getSelectedLanguage() {
        return LanguageUtils.getCurrentAppLocaleLanguage();
    }

    /**
     * 是否切换
     */
    public static boolean needChangeLocal() {
        return LanguageUtils.change;
    }

    /**
     * 标记为未切换
     */
    public static void setHasChanged()  {
        // Clears the flag so initDefaultLocale goes back to serving the cached Locale.
        change = false;
    }

}
