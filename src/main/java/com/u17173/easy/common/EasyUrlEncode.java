/*
 * URL-encodes text as UTF-8 form data, turning a space into + and é into %C3%A9.
 */
package com.u17173.easy.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * UTF-8 的 URL 编码
 */
public class EasyUrlEncode {

    public static String encode(String text) throws UnsupportedEncodingException {
        return URLEncoder.encode(text, "UTF-8");
    }
}
