/*
 * Writes a debug trace of one HTTP exchange to the Android log under the EasyHttp tag. It logs the
 * request method, URL and headers, then a body section chosen from the Content-Type header, then
 * the response code, headers and response body with Unicode escapes turned back into characters. A
 * body that was not given as a raw string is built again through the supplied ParamConvertFactory,
 * so logging re-encodes the params instead of reading the bytes that were sent. An exception
 * thrown while logging is caught and printed instead of reaching the caller.
 */
package com.u17173.http;

import android.util.Log;

import com.u17173.http.util.StringUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class EasyHttpLog {
    private static final String TAG = "EasyHttp";

    static void print(Request request, URL url, HttpURLConnection connection, String response, ParamConvertFactory paramConvertFactory) {
        try {
            Log.d(TAG, "*********************EasyHttp Log Start*********************");
            Log.d(TAG, "-------------------Request------------------>");
            Log.d(TAG, request.getMethod() + " " + url.toString());
            if (request.getHeaders().size() > 0) {
                Log.d(TAG, "-->Header:");
                for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
                    // The stored multipart value has no boundary, so the factory's content type is
                    // logged in its place; that value appends the boundary of the factory's cached
                    // multipart converter.
                    if (entry.getValue().equals(Headers.CONTENT_TYPE_MULTIPART_FORM_DATA)) {
                        // MultiPart 表单格式特殊处理
                        Log.d(TAG, entry.getKey() + ": " + paramConvertFactory.toMultiPartContextType());
                    } else {
                        Log.d(TAG, entry.getKey() + ": " + entry.getValue());
                    }
                }
            }
            // The comparison is exact and case-sensitive, so a method given as "post" gets no body
            // section.
            if (request.getMethod().equals("POST") || request.getMethod().equals("PUT") || request.getMethod().equals("PATCH")) {
                Log.d(TAG, "-->Body:");
                // A non-empty raw body is logged as is and the params are ignored; only when it is
                // empty is a body built from the params or multipart data.
                if (StringUtil.isNotEmpty(request.getBody())) {
                    // body 内容不为空
                    Log.d(TAG, request.getBody());
                } else {
                    // The header is looked up by the exact key "Content-Type", so a header stored
                    // under another casing reads as null here.
                    String contentType = request.getHeaders().get(Headers.CONTENT_TYPE);
                    if (contentType == null) {
                        Log.d(TAG, "Content type is null");
                    } else {
                        // The switch matches the whole header value, so "application/json;
                        // charset=utf-8" falls through to the default branch and its body is not
                        // printed.
                        switch (contentType) {
                            case Headers.CONTENT_TYPE_X_WWW_FORM_URLENCODE:
                                // application/x-www-form-urlencoded
                                if (checkRequestParamsValid(request)) {
                                    // 参数不为空
                                    byte[] bytes = paramConvertFactory.toUrlEncodeForm(request.getParams());
                                    Log.d(TAG, new String(bytes));
                                } else {
                                    Log.d(TAG, "request params is empty");
                                }
                                break;
                            case Headers.CONTENT_TYPE_APPLICATION_JSON:
                            case Headers.CONTENT_TYPE_APPLICATION_OCTET_STREAM:
                                // application/json
                                // application/octet-stream
                                if (checkRequestParamsValid(request)) {
                                    // 参数不为空
                                    byte[] bytes = paramConvertFactory.toPayload(request.getParams());
                                    Log.d(TAG, new String(bytes));
                                } else {
                                    Log.d(TAG, "request params is empty");
                                }
                                break;
                            case Headers.CONTENT_TYPE_MULTIPART_FORM_DATA:
                                // multipart/form-data
                                try {
                                    // Builds the multipart body again (file items are read again)
                                    // and splits it on CRLF; the first line is the "--boundary"
                                    // delimiter, which marks where each part starts.
                                    String multiPartForm = new String(paramConvertFactory.toMultipartForm(request.getMultipartFormData()));
                                    String[] split = multiPartForm.split("\r\n");
                                    String signString = split[0];
                                    for (int i = 0; i < split.length; i++) {
                                        // An empty line ends a part's headers, so the content
                                        // after it is skipped up to the next delimiter. For lines
                                        // ["--b", "Content-Disposition: ...", "", "data",
                                        // "--b--"], at i = 2 the search returns 4, and "--b--" is
                                        // printed next.
                                        if (split[i].equals("")) {
                                            Log.d(TAG, split[i]);
                                            Log.d(TAG, "ignore data log");
                                            // Subtracting one offsets the loop's i++ so the
                                            // delimiter line itself gets printed; if no delimiter
                                            // follows, the index equals the length and the loop
                                            // ends.
                                            i = findNextSplitFlag(signString, i, split) - 1;
                                        } else {
                                            Log.d(TAG, split[i]);
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                Log.d(TAG, "not support " + contentType + " log print");
                                break;
                        }
                    }
                }
            }
            Log.d(TAG, "<------------------Response------------------");
            // Reading the response code can throw IOException, which the outer catch handles, so
            // the rest of the response section is skipped.
            Log.d(TAG, connection.getResponseCode() + "");
            Log.d(TAG, "<--Header");
            printHeader(connection.getHeaderFields());
            Log.d(TAG, "<--Body");
            Log.d(TAG, unicodeToString(response));
            Log.d(TAG, "*********************EasyHttp Log End*********************");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void printHeader(Map<String, List<String>> headers) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            // Each header name is printed with all of its values joined into one line.
            Log.d(TAG, entry.getKey() + ": " + getValues(entry.getValue()));
        }
    }

    private static String getValues(List<String> values) {
        // Joins values with ";" and no trailing separator, e.g. ["a", "b"] gives "a;b" and an
        // empty list gives "".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            builder.append(values.get(i));
            if (i < values.size() - 1) {
                builder.append(";");
            }
        }
        return builder.toString();
    }

    public static String unicodeToString(String str) {
        Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
        Matcher matcher = pattern.matcher(str);
        char ch;
        // The matcher keeps scanning the original input while str is reassigned. replace swaps
        // every copy of the matched escape at once, so a repeated escape is harmless.
        while (matcher.find()) {
            ch = (char) Integer.parseInt(matcher.group(2), 16);
            str = str.replace(matcher.group(1), ch + "");
        }
        return str;
    }


    public static void print(String msg) {
        Log.d(TAG, msg);
    }

    private static boolean checkRequestParamsValid(Request request) {
        // Request.Build never leaves params null, so for built requests this is in effect an
        // emptiness test.
        return request.getParams() != null && request.getParams().size() > 0;
    }

    private static int findNextSplitFlag(String signString, int currentIndex, String[] split) {
        // Returns the first index at or after currentIndex whose line starts with the delimiter.
        // The closing "--boundary--" line matches too. If nothing matches it returns split.length.
        for (int i = currentIndex; i < split.length; i++) {
            if (split[i].startsWith(signString)) {
                return i;
            }
        }
        return split.length;
    }
}
