/*
 * Turns request params into a query string, a JSON payload, a URL-encoded form or a multipart
 * body, with one lazily created converter per format. String results are encoded as UTF-8 bytes.
 * The multipart converter carries its boundary, so the multipart content type and body agree only
 * while the same cached converter is used. cleanConverter drops every cached converter.
 */
package com.u17173.http;

import com.u17173.http.model.MultipartFormData;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class ParamConvertFactory {
    private QueryParamConverter mQuery;
    private PayloadParamConverter mPayload;
    private UrlEncodeFormParamConverter mUrlEncodeForm;
    private MultipartFormDataConverter mMultipart;

    public String toQuery(Map<String, Object> params) {
        return getQuery().convert(params);
    }

    public byte[] toPayload(Map<String, Object> params) {
        return getPayload().convert(params).getBytes(StandardCharsets.UTF_8);
    }

    public byte[] toUrlEncodeForm(Map<String, Object> params) {
        return getUrlEncodeForm().convert(params).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The value includes the cached multipart converter's boundary, so it should be paired with a
     * body from toMultipartForm on this factory with no cleanConverter call in between.
     */
    public String toMultiPartContextType() {
        return getMultipart().getContextType();
    }

    public byte[] toMultipartForm(MultipartFormData multipartFormData) throws IOException {
        return getMultipart().convert(multipartFormData);
    }

    private QueryParamConverter getQuery() {
        if (mQuery == null) {
            mQuery = new QueryParamConverter();
        }
        return mQuery;
    }

    private PayloadParamConverter getPayload() {
        if (mPayload == null) {
            mPayload = new PayloadParamConverter();
        }
        return mPayload;
    }

    private UrlEncodeFormParamConverter getUrlEncodeForm() {
        if (mUrlEncodeForm == null) {
            mUrlEncodeForm = new UrlEncodeFormParamConverter();
        }
        return mUrlEncodeForm;
    }

    private MultipartFormDataConverter getMultipart() {
        if (mMultipart == null) {
            mMultipart = new MultipartFormDataConverter();
        }
        return mMultipart;
    }

    /**
     * The next call of any to* method creates a fresh converter; for multipart this means a new
     * boundary, so a content type fetched earlier no longer matches a new body.
     */
    public void cleanConverter() {
        mQuery = null;
        mPayload = null;
        mUrlEncodeForm = null;
        mMultipart = null;
    }
}
