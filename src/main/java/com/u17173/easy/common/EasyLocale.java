/*
 * Chooses, stores and applies the app's display language. A locale is matched against a configured
 * list of accepted language tags, saved as a tag in the easy-locale SharedPreferences and cached
 * in memory. It is then applied to the resources configuration of the Application and of each
 * newly created Activity. All of this happens only when init received both an accept list and a
 * default language; otherwise getLocale and getDefaultLocale just return the system default.
 */
package com.u17173.easy.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.List;
import java.util.Locale;

/**
 * 国际化
 */
public class EasyLocale {

    static final String SP_NAME = "easy-locale";
    static final String SP_KEY_LOCALE = "locale-tag";

    private static EasyLocale sLocale;

    private final List<String> mAcceptLanguages;
    private final String mDefaultLanguage;
    /**
     * System default captured once, when the instance is built.
     */
    private final Locale mDefaultLocale;

    private Locale mLocale;

    public static void init(Application app, List<String> acceptLanguages, String defaultLanguage) {
        if (sLocale == null) {
            sLocale = new EasyLocale(app, acceptLanguages, defaultLanguage);
        }
    }

    public static EasyLocale getInstance() {
        return sLocale;
    }

    static void cleanInstance() {
        sLocale = null;
    }

    private EasyLocale(Application app, List<String> acceptLanguages, String defaultLanguage) {
        mAcceptLanguages = acceptLanguages;
        mDefaultLanguage = defaultLanguage;
        mDefaultLocale = Locale.getDefault();
        // Applies the stored locale right away and again in each Activity's onActivityCreated, so
        // activities created later use the same language; this reads preferences through EasyApp,
        // so EasyApp.init must run before init.
        if (isSetLanguage()) {
            setLocale(app, getLocale());
            app.registerActivityLifecycleCallbacks(new EasyActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    setLocale(activity, getLocale());
                }
            });
        }
    }

    private boolean isSetLanguage() {
        return mAcceptLanguages != null && EasyString.isNotEmpty(mDefaultLanguage);
    }

    public ContextWrapper wrapLocale(Context context) {
        if (isSetLanguage()) {
            Locale resourceLocale = EasyLanguage.toResourceLocale(getLocale());
            return LocaleContextWrapper.wrap(context, resourceLocale);
        } else {
            return new ContextWrapper(context);
        }
    }

    /**
     * The locale is saved twice, first the matched locale and then its resource form, so mLocale
     * and the stored tag end up as the resource locale. Example: with accept list [en, zh-Hant]
     * and input zh_TW, the match is zh-Hant, toResourceLocale turns it into zh_TW, and the stored
     * tag becomes "zh-TW".
     */
    public void setLocale(Context context, Locale locale) {
        if (mAcceptLanguages != null) {
            locale = getRecommendLocale(locale);
        }
        saveLocale(locale);
        Locale resourceLocale = EasyLanguage.toResourceLocale(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(resourceLocale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        saveLocale(resourceLocale);
    }

    private void saveLocale(Locale locale) {
        SharedPreferences.Editor editor = getSp().edit();
        editor.putString(SP_KEY_LOCALE, EasyLanguage.toTag(locale));
        // commit writes synchronously, so the tag is on disk before the in-memory cache changes.
        editor.commit();

        mLocale = locale;
    }

    /**
     * Lookup order: the system default when no language is configured, then the in-memory cache,
     * then the stored tag, and last a match for the system default, which is also saved.
     */
    public Locale getLocale() {
        if (!isSetLanguage()) {
            return Locale.getDefault();
        }
        if (mLocale != null) {
            return mLocale;
        }

        SharedPreferences sp = getSp();
        String localeTag = sp.getString(SP_KEY_LOCALE, null);

        if (EasyString.isNotEmpty(localeTag)) {
            mLocale = EasyLanguage.toLocale(localeTag);
        } else {
            mLocale = getRecommendLocale(Locale.getDefault());
            saveLocale(mLocale);
        }
        return mLocale;
    }

    private SharedPreferences getSp() {
        return EasyApp.getInstance().getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean hasLocaleCache() {
        SharedPreferences sp = getSp();
        String localeTag = sp.getString(SP_KEY_LOCALE, null);
        return localeTag != null;
    }

    /**
     * 获取 SDK 初始化配置接受语言和当前语言的最佳匹配
     *
     * @param currentLocale 当前语言
     * @return 最佳匹配语言
     */
    private Locale getRecommendLocale(Locale currentLocale) {
        // Takes the first accepted tag whose language equals the current one; for two Chinese
        // locales, the Traditional or Simplified kind must match as well. With no match the
        // default language tag is used, and a null or empty list returns the input unchanged.
        if (mAcceptLanguages != null && !mAcceptLanguages.isEmpty()) {
            for (String tag : mAcceptLanguages) {
                Locale locale = EasyLanguage.toLocale(tag);
                if (isBothChinese(currentLocale, locale)) {
                    if (EasyLanguage.isHant(locale) && EasyLanguage.isHant(currentLocale)) {
                        return EasyLanguage.toLocale(tag);
                    } else if (!EasyLanguage.isHant(locale) && !EasyLanguage.isHant(currentLocale)) {
                        return EasyLanguage.toLocale(tag);
                    }
                } else {
                    if (currentLocale.getLanguage().equals(locale.getLanguage())) {
                        return EasyLanguage.toLocale(tag);
                    }
                }
            }
            return EasyLanguage.toLocale(mDefaultLanguage);
        }
        return currentLocale;
    }

    private boolean isBothChinese(Locale currentLocale, Locale locale) {
        return EasyLanguage.isChinese(currentLocale.getLanguage()) && EasyLanguage.isChinese(locale.getLanguage());
    }

    public Locale getDefaultLocale() {
        if (!isSetLanguage()) {
            return Locale.getDefault();
        }
        return mDefaultLocale;
    }
}
