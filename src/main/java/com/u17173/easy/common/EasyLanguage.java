/*
 * Converts between Locale objects and language tag strings and classifies Chinese locales as
 * Traditional or Simplified. Chinese means the language code zh or yue, and it counts as
 * Traditional when the script is Hant or the country is TW, HK or MO. getDefaultLanguage and
 * getAcceptLanguage read from the EasyLocale singleton, so EasyLocale.init must run first.
 */
package com.u17173.easy.common;

import android.os.Build;

import java.util.Locale;

/**
 * 语言工具类
 */
public class EasyLanguage {

    /**
     * 默认语言代码。语言从 {@link EasyLocale#init(Application, List, String)} 初始化配置中获取默认语言代码
     *
     * @return 默认语言代码
     */
    public static String getDefaultLanguage() {
        return toTag(EasyLocale.getInstance().getDefaultLocale());
    }

    /**
     * 语言代码
     *
     * @return 语言代码
     */
    public static String getAcceptLanguage() {
        return toSimpleLanguageTag(EasyLocale.getInstance().getLocale());
    }

    public static boolean isChinese(String language) {
        return language.equals("zh") || language.equals("yue");
    }

    public static boolean isHant(Locale locale) {
        if (!isChinese(locale.getLanguage())) {
            return false;
        }

        // Locale.getScript exists only from API 21, so older devices decide by country alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String script = locale.getScript();
            if (EasyString.isNotEmpty(script) && script.equals("Hant")) {
                return true;
            }
        }

        switch (locale.getCountry()) {
            case "TW":
            case "HK":
            case "MO":
                return true;
        }
        return false;
    }

    /**
     * Reduces any Chinese locale to one of two tags and every other locale to its bare language;
     * e.g. zh_HK gives "zh-Hant", zh_CN gives "zh-Hans" and en_US gives "en".
     */
    public static String toSimpleLanguageTag(Locale locale) {
        String lang = locale.getLanguage();
        if (isChinese(lang)) {
            if (isHant(locale)) {
                return "zh-Hant";
            } else {
                return "zh-Hans";
            }
        } else {
            return lang;
        }
    }

    /**
     * Builds the locale applied to resources: Traditional Chinese becomes zh_TW, other Chinese
     * becomes plain zh, and any other language loses its country, e.g. en_GB becomes en.
     */
    public static Locale toResourceLocale(Locale locale) {
        String lang = locale.getLanguage();
        if (isChinese(lang)) {
            if (isHant(locale)) {
                return new Locale("zh", "TW");
            } else {
                return new Locale("zh");
            }
        } else {
            return new Locale(lang);
        }
    }

    /**
     * Joins the non-empty parts with hyphens; e.g. zh with script Hans and country CN gives
     * "zh-Hans-CN", and en with country US gives "en-US". Before API 21 the script is always left
     * out.
     */
    public static String toTag(Locale locale) {
        String lang = locale.getLanguage();
        String country = locale.getCountry();
        String script = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            script = locale.getScript();
        }
        if (EasyString.isNotEmpty(script) && EasyString.isNotEmpty(country)) {
            return lang + "-" + script + "-" + country;
        } else if (EasyString.isNotEmpty(script) && EasyString.isEmpty(country)) {
            return lang + "-" + script;
        } else if (EasyString.isEmpty(script) && EasyString.isNotEmpty(country)) {
            return lang + "-" + country;
        } else {
            return lang;
        }
    }

    public static Locale toLocale(String tag) {
        if (EasyString.isEmpty(tag)) {
            return Locale.getDefault();
        }
        // Only the first three hyphen-separated parts are read; any further parts are ignored.
        String[] langAndCountry = tag.split("-");
        String language = langAndCountry[0];

        try {
            if (langAndCountry.length == 1) {
                return new Locale(language);
            }
            String script = "";
            String country;
            // A second part written as an uppercase then a lowercase letter, as in "Hant", is
            // taken as a script; anything else, as in "US", is taken as a country. A one-letter
            // second part makes charAt(1) throw, and the catch turns that into the system default
            // locale.
            if (Character.isUpperCase(langAndCountry[1].charAt(0)) && Character.isLowerCase(langAndCountry[1].charAt(1))) {
                script = langAndCountry[1];
                if (langAndCountry.length > 2) {
                    country = langAndCountry[2];
                } else {
                    country = "";
                }
            } else {
                country = langAndCountry[1];
            }

            if (script != null && country != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return new Locale.Builder().setLanguage(language).setScript(script).setRegion(country).build();
                } else {
                    return new Locale(language, country);
                }
            } else if (script != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return new Locale.Builder().setLanguage(language).setScript(script).build();
                } else {
                    return new Locale(language);
                }
            } else {
                return new Locale(language, country);
            }
        } catch (Exception e) {
            return Locale.getDefault();
        }
    }
}
