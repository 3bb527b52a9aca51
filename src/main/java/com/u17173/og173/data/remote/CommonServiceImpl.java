/*
 * Forwards a request the caller describes to the passport server. The path, HTTP method and a JSON
 * string of parameters go into a Request, and the raw Response comes back through the callback
 * without model conversion.
 */
package com.u17173.og173.data.remote;

import com.u17173.http.EasyHttp;
import com.u17173.http.Request;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.og173.data.CommonService;
import com.u17173.og173.util.DataConverter;

public class CommonServiceImpl implements CommonService {

    private final EasyHttp mPassportEasyHttp;
    private final EasyHttp mSailorEasyHttp;

    public CommonServiceImpl(EasyHttp passportEasyHttp, EasyHttp sailorEasyHttp) {
        mPassportEasyHttp = passportEasyHttp;
        mSailorEasyHttp = sailorEasyHttp;
    }

    /**
     * 请求通行证服务器的接口。
     *
     * @param path             API 路径。
     * @param method           HTTP 方法。
     * @param params           HTTP 请求参数。
     * @param responseCallback 服务端返回值的回调接口。
     */
    @Override
    public void requestPassport(String path,
                                String method,
                                String params,
                                ResponseCallback<Response> responseCallback) {
        // Upper-casing lets callers pass the method in any case. A null method throws
        // NullPointerException here, before any request is built.
        String upperMethod = method.toUpperCase();
        // The params string is parsed from JSON into a map by DataConverter and set as the request
        // parameters.
        Request.Builder builder = new Request.Builder()
                .path(path)
                .method(upperMethod)
                .params(DataConverter.jsonToMap(params));
        // Only POST and PUT are marked as JSON. GET, DELETE and any other method are sent with no
        // Content-Type header.
        if (upperMethod.equals("POST") || upperMethod.equals("PUT")) {
            builder.addHeader("Content-Type", "application/json");
        }
        // Passing a null converter is why the callback is typed on the plain Response rather than
        // a Result model.
        mPassportEasyHttp.request(builder.Build(), null, responseCallback);
    }
}
