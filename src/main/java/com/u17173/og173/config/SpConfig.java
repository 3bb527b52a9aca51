/*
 * Key-value store contract. Each typed read takes a default for a missing key, object reads take
 * the class to parse into, and each save has a matching read under the same key. remove deletes
 * one key and clean deletes all of them.
 */
package com.u17173.og173.config;

import java.util.List;

public interface SpConfig {

    void clean();

    boolean readBoolean(String key, boolean defaultValue);

    float readFloat(String key, float defaultValue);

    int readInt(String key, int defaultValue);

    long readLong(String key, long defaultValue);

    <T> T readObject(String key, Class<T> clazz);

    <T> List<T> readObjects(String key, Class<T> clazz);

    String readString(String key, String defaultValue);

    void remove(String key);

    void saveBoolean(String key, boolean value);

    void saveFloat(String key, float value);

    void saveInt(String key, int value);

    void saveLong(String key, long value);

    void saveObject(String key, Object object);

    void saveObjects(String key, List list);

    void saveString(String key, String value);
}
