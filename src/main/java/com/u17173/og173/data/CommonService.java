/*
 * Single-call contract for requesting a passport token; the raw Response is delivered through the
 * callback.
 */
package com.u17173.og173.data;

import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;

public interface CommonService {
    /**
     * 请求passport获取token
     */
    void requestPassport(String type, String userId, String userToken, ResponseCallback<Response> callback);
}
