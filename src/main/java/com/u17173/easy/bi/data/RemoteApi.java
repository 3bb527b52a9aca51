/*
 * Two uploads, install and events, each taking a JSON body and callback.
 */
package com.u17173.easy.bi.data;

import com.u17173.http.ResponseCallback;

/**
 * 远程数据接口，与http具体实现无关。
 */
public interface RemoteApi {

    void uploadInstall(String json, ResponseCallback callback);

    void uploadEvents(String json, ResponseCallback callback);
}
