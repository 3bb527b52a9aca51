/*
 * Returns the host part of a URL string, or an empty string when the URL is malformed.
 */
package com.u17173.easy.bi.util;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlHostUtil {

    public static String getHost(String baseUrl) {
        try {
            return new URL(baseUrl).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return "";
    }
}
