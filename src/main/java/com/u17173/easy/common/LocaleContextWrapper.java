/*
 * Produces a Context whose resources resolve for a chosen Locale, by building a configuration
 * context with that locale applied.
 */
package com.u17173.easy.common;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * 语言上下文包装器
 */
public class LocaleContextWrapper extends ContextWrapper {

    public LocaleContextWrapper(Context base) {
        super(base);
    }

    /**
     * Sets the locale on the Configuration object returned by the context's resources, then
     * creates a new context from it. The returned ContextWrapper's base is that new context.
     */
    public static ContextWrapper wrap(Context context, Locale newLocale) {
        Configuration configuration = context.getResources().getConfiguration();
        Context result;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(newLocale);
            LocaleList localeList = new LocaleList(newLocale);
            // LocaleList.setDefault changes the default locale list for the whole process, not
            // just for the returned context.
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            result = context.createConfigurationContext(configuration);
        } else {
            configuration.setLocale(newLocale);
            result = context.createConfigurationContext(configuration);
        }

        return new ContextWrapper(result);
    }
}
