/*
 * Static helpers that send events through GameHubEventTracker, using the application from EasyApp
 * as context, and turn a failed request into an error event. onResponseErrorEvent pulls out a code
 * and a message, stores them under the EventParams keys, and returns the message to the caller.
 */
package com.u17173.gamehub.event;

import com.u17173.easy.common.EasyApp;
import com.u17173.easy.common.EasyString;
import com.u17173.http.exception.ResponseException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EasyEvent {

    /**
     * Example: body {"message":"expired"} gives "expired", body {} gives "no message field", and a
     * body that is not JSON comes back with the prefix before it.
     */
    public static String getResponseExceptionErrorMessage(ResponseException e) {
        if (EasyString.isEmpty(e.getError())) {
            return "no response body";
        } else {
            try {
                JSONObject json = new JSONObject(e.getError());
                return json.optString("message", "no message field");
            } catch (JSONException e1) {
                e1.printStackTrace();
                return "response body parse error: " + e.getError();
            }
        }
    }

    public static void onEvent(String eventName) {
        // GameHubEventTracker.init must have run first, because getInstance returns null until
        // then.
        onEvent(eventName, null);
    }

    public static void onEvent(String eventName, Map<String, String> params) {
        GameHubEventTracker.getInstance().onEvent(EasyApp.getInstance().getApp(), eventName, params);
    }

    public static String onResponseErrorEvent(String eventName, Throwable e) {
        // Errors that are not ResponseException report code "0" and their own getMessage, which
        // may be null.
        String errorCode = "0";
        String errorMessage;
        if (e instanceof ResponseException) {
            ResponseException e1 = (ResponseException) e;
            errorCode = String.valueOf(e1.getCode());
            errorMessage = getResponseExceptionErrorMessage(e1);
        } else {
            errorMessage = e.getMessage();
        }
        Map<String, String> params = new HashMap<>();
        params.put(EventParams.ERROR_CODE, errorCode);
        params.put(EventParams.ERROR_MESSAGE, errorMessage);
        onEvent(eventName, params);
        return errorMessage;
    }
}
