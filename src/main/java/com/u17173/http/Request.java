/*
 * Holds one HTTP request: path, method, headers, params, raw body, multipart data and per-request
 * options. It can only be made through Request.Builder. Build replaces null headers and params
 * with empty maps, so those getters never return null. Maps are passed by reference, not copied. A
 * Builder made from an existing request writes into that request's own maps when addHeader or
 * addParam is called.
 */
package com.u17173.http;

import com.u17173.http.model.MultipartFormData;

import java.util.HashMap;
import java.util.Map;

public class Request {
    private String mPath;
    private String mMethod;
    private Map<String, String> mHeaders;
    private Map<String, Object> mParams;
    private String mBody;
    private MultipartFormData mMultipartFormData;
    private RequestOption mOption;

    private Request() {
    }

    public String getPath() {
        return mPath;
    }

    public String getMethod() {
        return mMethod;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public Map<String, Object> getParams() {
        return mParams;
    }

    public String getBody() {
        return mBody;
    }

    public MultipartFormData getMultipartFormData() {
        return mMultipartFormData;
    }

    public RequestOption getOption() {
        return mOption;
    }

    public static class Builder {
        String path;
        String method;
        Map<String, String> headers;
        Map<String, Object> params;
        String body;
        MultipartFormData multipartFormData;
        RequestOption option;

        public Builder() {
        }

        /**
         * Copies references, not contents, so addHeader or addParam on this builder also changes
         * the source request's maps when those maps were passed in.
         */
        public Builder(Request request) {
            this.path = request.getPath();
            this.method = request.getMethod();
            this.headers = request.getHeaders();
            this.params = request.getParams();
            this.body = request.getBody();
            this.multipartFormData = request.getMultipartFormData();
            this.option = request.getOption();
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        /**
         * A null value is skipped entirely. The map is created on first use, and a repeated key
         * overwrites the earlier value.
         */
        public Builder addHeader(String key, String value) {
            if (value == null) {
                return this;
            }
            if (this.headers == null) {
                this.headers = new HashMap<>();
            }
            this.headers.put(key, value);
            return this;
        }

        /**
         * A null value is skipped, so a param cannot be set to JSON null this way; params(map) can
         * still carry null values.
         */
        public Builder addParam(String key, Object value) {
            if (value == null) {
                return this;
            }
            if (this.params == null) {
                this.params = new HashMap<>();
            }
            this.params.put(key, value);
            return this;
        }

        public Builder params(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public Builder multipartFormData(MultipartFormData multipartFormData) {
            this.multipartFormData = multipartFormData;
            return this;
        }

        public Builder option(RequestOption option) {
            this.option = option;
            return this;
        }

        /**
         * The empty defaults have capacity 0. The built request shares the builder's maps, so
         * adding to this builder after Build still changes the built request.
         */
        public Request Build() {
            if (headers == null) {
                headers = new HashMap<>(0);
            }
            if (params == null) {
                params = new HashMap<>(0);
            }
            Request request = new Request();
            request.mPath = this.path;
            request.mMethod = this.method;
            request.mHeaders = this.headers;
            request.mParams = this.params;
            request.mBody = this.body;
            request.mMultipartFormData = this.multipartFormData;
            request.mOption = this.option;
            return request;
        }
    }
}
