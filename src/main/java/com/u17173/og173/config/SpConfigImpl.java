/*
 * Implements SpConfig over one named private SharedPreferences file, fronted by an in-memory
 * Bundle. Every save writes the Bundle first and then the file through apply. Every read checks
 * the Bundle before the file, so a value saved in this instance is readable at once. Objects and
 * lists are stored as JSON strings through EasyJson via saveString and readString. A conversion
 * failure is printed and then yields null on read or skips the write. clean clears both layers and
 * writes the file with commit.
 */
package com.u17173.og173.config;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.u17173.json.EasyJson;
import com.u17173.json.exception.ModelConvertException;

import java.util.List;

/**
 * 通过 sp 读写数据.
 */
public class SpConfigImpl implements SpConfig {

    private Application mApplication;
    private String mSpName;
    /**
     * Cache of values saved in this instance. A key present here wins over the file, and keys read
     * only from the file are never copied in.
     */
    private Bundle mCacheBundle;

    public SpConfigImpl(Application application, String spName) {
        mApplication = application;
        mSpName = spName;
        mCacheBundle = new Bundle();
    }

    /**
     * Looked up on each call rather than held; the file name and private mode are fixed by the
     * constructor.
     */
    private SharedPreferences getSp() {
        return mApplication.getSharedPreferences(mSpName, Context.MODE_PRIVATE);
    }

    public void clean() {
        mCacheBundle.clear();
        SharedPreferences.Editor editor = getSp().edit();
        editor.clear();
        editor.commit();
    }

    public boolean readBoolean(String key, boolean defaultValue) {
        if (mCacheBundle.containsKey(key)) {
            // On a cache hit the default is not used, because the Bundle only holds keys that were
            // saved through this instance.
            return mCacheBundle.getBoolean(key);
        } else {
            return getSp().getBoolean(key, defaultValue);
        }
    }

    public float readFloat(String key, float defaultValue) {
        if (mCacheBundle.containsKey(key)) {
            return mCacheBundle.getFloat(key);
        } else {
            return getSp().getFloat(key, defaultValue);
        }

    }

    public int readInt(String key, int defaultValue) {
        if (mCacheBundle.containsKey(key)) {
            return mCacheBundle.getInt(key);
        } else {
            return getSp().getInt(key, defaultValue);
        }

    }

    public long readLong(String key, long defaultValue) {
        if (mCacheBundle.containsKey(key)) {
            return mCacheBundle.getLong(key);
        } else {
            return getSp().getLong(key, defaultValue);
        }

    }

    @Override
    public <T> T readObject(String key, Class<T> clazz) {
        // Null as the default tells a missing key apart from stored JSON: an unsaved key returns
        // null without calling EasyJson.
        String value = readString(key, null);
        if (value != null) {
            try {
                return EasyJson.toModel(value, clazz);
            } catch (ModelConvertException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public <T> List<T> readObjects(String key, Class<T> clazz) {
        String value = readString(key, null);
        if (value != null) {
            try {
                return EasyJson.toModelList(value, clazz);
            } catch (ModelConvertException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String readString(String key, String defaultValue) {
        if (mCacheBundle.containsKey(key)) {
            return mCacheBundle.getString(key);
        } else {
            return getSp().getString(key, defaultValue);
        }
    }

    public void remove(String key) {
        // Removed from the cache first, so later reads fall through to the file, from which the
        // applied edit removes the key.
        mCacheBundle.remove(key);
        SharedPreferences.Editor editor = getSp().edit();
        editor.remove(key);
        editor.apply();
    }

    public void saveBoolean(String key, boolean value) {
        mCacheBundle.putBoolean(key, value);
        SharedPreferences.Editor editor = getSp().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void saveFloat(String key, float value) {
        mCacheBundle.putFloat(key, value);
        SharedPreferences.Editor editor = getSp().edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public void saveInt(String key, int value) {
        mCacheBundle.putInt(key, value);
        SharedPreferences.Editor editor = getSp().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    @Override
    public void saveLong(String key, long value) {
        mCacheBundle.putLong(key, value);
        SharedPreferences.Editor editor = getSp().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    @Override
    public void saveObject(String key, Object object) {
        try {
            // If toJson throws, nothing is written and any earlier value under the key stays.
            saveString(key, EasyJson.toJson(object));
        } catch (ModelConvertException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveObjects(String key, List list) {
        try {
            saveString(key, EasyJson.toJsonArray(list));
        } catch (ModelConvertException e) {
            e.printStackTrace();
        }
    }

    public void saveString(String key, String value) {
        // Cache before file: apply can return before the disk write, and reads served from the
        // Bundle still see the new value at once.
        mCacheBundle.putString(key, value);
        SharedPreferences.Editor editor = getSp().edit();
        editor.putString(key, value);
        editor.apply();
    }

}
