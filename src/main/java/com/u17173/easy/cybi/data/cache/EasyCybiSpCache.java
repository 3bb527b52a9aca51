/*
 * Backs the cache with one private SharedPreferences file, easy-cybi-cache, looked up again on
 * every call instead of being held. Saves use apply(), which updates memory at once and writes to
 * disk in the background, so a read right after a save sees the new value.
 */
package com.u17173.easy.cybi.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class EasyCybiSpCache implements EasyCybiCache {

    private static final String SP_NAME = "easy-cybi-cache";

    private final Context mContext;

    public EasyCybiSpCache(Context context) {
        mContext = context;
    }

    @Override
    public void save(String key, String value) {
        SharedPreferences.Editor editor = getSp().edit();
        editor.putString(key, value);
        editor.apply();
    }

    @Override
    public void save(String key, boolean value) {
        SharedPreferences.Editor editor = getSp().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    @Override
    public void save(String key, int value) {
        SharedPreferences.Editor editor = getSp().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    @Override
    public String read(String key, String defaultValue) {
        return getSp().getString(key, defaultValue);
    }

    @Override
    public boolean read(String key, boolean defaultValue) {
        return getSp().getBoolean(key, defaultValue);
    }

    @Override
    public int read(String key, int defaultValue) {
        // SharedPreferences throws ClassCastException if the key was saved under another type, for
        // example a string read here as int.
        return getSp().getInt(key, defaultValue);
    }

    private SharedPreferences getSp() {
        return mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
