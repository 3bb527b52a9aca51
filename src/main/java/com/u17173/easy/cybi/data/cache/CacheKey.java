/*
 * Constant key names for install-related entries in a key-value cache.
 */
package com.u17173.easy.cybi.data.cache;

public interface CacheKey {

    String INSTALL = "install";

    String INSTALL_TIME = "install_time";
}
