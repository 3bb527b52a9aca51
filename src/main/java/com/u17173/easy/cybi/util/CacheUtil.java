/*
 * Picks a cache directory for the app. It prefers the external cache and falls back to the
 * internal cache when external storage is not mounted or gives no directory.
 */
package com.u17173.easy.cybi.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class CacheUtil {

    /**
     * 获取推荐缓存目录，即外部储存的缓存目录
     * 如果无法获取外部储存的缓存目录，则获取内部储存的缓存目录
     *
     * @return 缓存目录
     */
    public static File getRecommendCacheDir(Context context) {
        File recommendDir = getExternalCacheDir(context);
        // This fallback also covers getExternalCacheDir returning null while storage is reported
        // as mounted.
        if (recommendDir == null) {
            recommendDir = getInternalCacheDir(context);
        }

        return recommendDir;
    }

    /**
     * 获取外部储存的缓存目录
     *
     * @return 缓存目录
     */
    public static File getExternalCacheDir(Context context) {
        // Only the MEDIA_MOUNTED state counts. Read-only or removed media return null and log a
        // warning.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return context.getExternalCacheDir();
        } else {
            Log.w("CacheUtil", "external storage state not available!");
            return null;
        }
    }

    /**
     * 获取内部储存缓存目录
     *
     * @return 缓存目录
     */
    public static File getInternalCacheDir(Context context) {
        return context.getCacheDir();
    }
}
