/*
 * Extracts the host part of a URL string with java.net.URL. A string that URL rejects, such as one
 * without a known protocol, prints its stack trace and yields the empty string.
 */
package com.u17173.og173.util;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlUtil {

    public static String getHost(String url) {
        String host = "";
        try {
            URL u = new URL(url);
            host = u.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return host;
    }
}
