package com.u17173.http;

import java.util.Map;

/**
 * Gives "?k=v&k2=v2" with URL-encoded keys and values, or "" when there are no params.
 */
public class QueryParamConverter implements ParamConverter {
    private final UrlEncodeFormParamConverter mForm = new UrlEncodeFormParamConverter();

    @Override
    public String convert(Map<String, Object> params) {
        String form = mForm.convert(params);
        return form.isEmpty() ? "" : "?" + form;
    }
}
