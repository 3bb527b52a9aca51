/*
 * Turns a parameter map into the string form a request sends.
 */
package com.u17173.http;

import java.util.Map;

public interface ParamConverter {
    String convert(Map<String, Object> params);
}
