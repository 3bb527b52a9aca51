/*
 * Key-value store backed by a private SharedPreferences file named at construction, with an
 * in-memory Bundle in front of it. Each save writes the Bundle and then the file, and each read
 * checks the Bundle first, falling back to SharedPreferences with the caller's default. Objects
 * and lists are stored as JSON strings through EasyJson, so they share the string read and write
 * path. clean() empties both layers and writes with commit, while remove and the saves use apply.
 */
package com.u17173.gamehub.config;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.u17173.og173.config.SpConfig;

import com.u17173.json.EasyJson;
import com.u17173.json.exception.ModelConvertException;

import java.util.List;

public class SpConfigImpl implements SpConfig {

    private Application mApplication;
    private String mSpName;
    /**
     * Holds only values saved or kept during this instance's life; reads never fill it, so values
     * that exist only in the file are fetched from SharedPreferences each time.
     */
    private Bundle mCacheBundle;

    public SpConfigImpl(Application application, String spName) {
        mApplication = application;
        mSpName = spName;
        mCacheBundle = new Bundle();
    }

    private SharedPreferences getSp() {
        // Looked up again on each call rather than held in a field.
        return mApplication.getSharedPreferences(mSpName, Context.MODE_PRIVATE);
    }

    @Override
    public void clean() {
        mCacheBundle.clear();
        SharedPreferences.Editor e = getSp().edit();
        e.clear();
        // commit writes synchronously, unlike the apply used by the other writers.
        e.commit();
    }

    @Override
    public boolean readBoolean(String key, boolean defValue) {
        // A cached key wins even if it was stored under another type; Bundle then returns false
        // rather than defValue.
        if (mCacheBundle.containsKey(key)) {
            return mCacheBundle.getBoolean(key);
        }

        return getSp().getBoolean(key, defValue);
    }

    @Override
    public float readFloat(String key, float defValue) {
        if (mCacheBundle.containsKey(key)) {
            return mCacheBundle.getFloat(key);
        }

        return getSp().getFloat(key, defValue);
    }

    @Override
    public int readInt(String key, int defValue) {
        if (mCacheBundle.containsKey(key)) {
            return mCacheBundle.getInt(key);
        }

        return getSp().getInt(key, defValue);
    }

    @Override
    public long readLong(String key, long defValue) {
        if (mCacheBundle.containsKey(key)) {
            return mCacheBundle.getLong(key);
        }

        return getSp().getLong(key, defValue);
    }

    @Override
    public <T> T readObject(String key, Class<T> clazz) {
        String value;
        T t = null;

        // A missing key gives null, and a failed parse also returns null after printing the stack
        // trace.
        value = readString(key, null);
        if (value != null) {

            try {
                t = EasyJson.toModel(value, clazz);
            } catch (ModelConvertException e) {
                e.printStackTrace();
            }
        }

        return t;
    }

    @Override
    public <T> List<T> readObjects(String key, Class<T> clazz) {
        String value;
        List<T> t = null;

        value = readString(key, null);
        if (value != null) {

            try {
                t = EasyJson.toModelList(value, clazz);
            } catch (ModelConvertException e) {
                e.printStackTrace();
            }
        }

        return t;
    }

    @Override
    public String readString(String key, String defValue) {
        if (mCacheBundle.containsKey(key)) {
            // A cached null, as from saveString(key, null), returns null rather than defValue.
            return mCacheBundle.getString(key);
        }

        return getSp().getString(key, defValue);
    }

    @Override
    public void remove(String key) {
        // The cache entry goes too, so later reads fall through to the file, which apply updates
        // asynchronously.
        mCacheBundle.remove(key);
        SharedPreferences.Editor e = getSp().edit();
        e.remove(key);
        e.apply();
    }

    @Override
    public void saveBoolean(String key, boolean value) {
        // The Bundle is updated first, so reads straight after a save return the new value from
        // the cache.
        mCacheBundle.putBoolean(key, value);
        SharedPreferences.Editor e = getSp().edit();
        e.putBoolean(key, value);
        e.apply();
    }

    @Override
    public void saveFloat(String key, float value) {
        mCacheBundle.putFloat(key, value);
        SharedPreferences.Editor e = getSp().edit();
        e.putFloat(key, value);
        e.apply();
    }

    @Override
    public void saveInt(String key, int value) {
        mCacheBundle.putInt(key, value);
        SharedPreferences.Editor e = getSp().edit();
        e.putInt(key, value);
        e.apply();
    }

    @Override
    public void saveLong(String key, long value) {
        mCacheBundle.putLong(key, value);
        SharedPreferences.Editor e = getSp().edit();
        e.putLong(key, value);
        e.apply();
    }

    @Override
    public void saveObject(String key, Object value) {

        try {
            // If conversion fails nothing is saved, and any previous value stays.
            String json = EasyJson.toJson(value);
            saveString(key, json);
        } catch (ModelConvertException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveObjects(String key, List objects) {

        try {
            // Stored as a JSON array string, which readObjects converts back with toModelList.
            String json = EasyJson.toJsonArray(objects);
            saveString(key, json);
        } catch (ModelConvertException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveString(String key, String value) {
        mCacheBundle.putString(key, value);
        SharedPreferences.Editor e = getSp().edit();
        e.putString(key, value);
        e.apply();
    }

}
