/*
 * Notified of upload failures; EventCacheManager passes "install" or "event" as type.
 */
package com.u17173.easy.bi;

public interface UploadErrorListener {
    void onError(String type, Throwable throwable);
}
