/*
 * Returns a new map whose values are URL-encoded through EasyUrlEncode; keys are kept and the
 * input map is not modified. A null input returns null.
 */
package com.u17173.easy.bi.util;

import com.u17173.easy.common.EasyUrlEncode;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class ParamUrlEncoder {

    public static Map<String, String> encodeValues(Map<String, String> params) {
        if (params == null) {
            return null;
        }
        Map<String, String> result = new HashMap<>(params.size());
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                result.put(entry.getKey(), EasyUrlEncode.encode(entry.getValue()));
            } catch (UnsupportedEncodingException e) {
                // If the encoding is unsupported, the raw value is stored, so the result still has
                // every input key.
                e.printStackTrace();
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

}
