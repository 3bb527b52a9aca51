/*
 * Key-value store for string, boolean and int values; each read takes the default to return when
 * the key is absent.
 */
package com.u17173.easy.cybi.data.cache;

public interface EasyCybiCache {

    void save(final String key, String value);

    void save(final String key, boolean value);

    void save(final String key, int value);

    String read(final String key, String defaultValue);

    boolean read(final String key, boolean defaultValue);

    int read(final String key, int defaultValue);
}
