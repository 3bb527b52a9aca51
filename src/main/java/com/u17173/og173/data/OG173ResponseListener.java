/*
 * Watches responses from both HTTP clients. On an error that is a ResponseException with code 503,
 * it turns the exception into a message and hands it to OG173 as the server-unavailable message.
 * Other errors and every success are ignored.
 */
package com.u17173.og173.data;

import com.u17173.http.Request;
import com.u17173.http.Response;
import com.u17173.http.ResponseListener;
import com.u17173.http.exception.ResponseException;
import com.u17173.og173.OG173;
import com.u17173.og173.data.exception.DataServiceExceptionHandler;

/**
 * 监听 Response 结果.
 */
public class OG173ResponseListener implements ResponseListener {

    @Override
    public void onError(Exception exception) {
        if (exception instanceof ResponseException) {
            ResponseException responseException = (ResponseException) exception;
            if (responseException.getCode() == 503) {
                String message = DataServiceExceptionHandler.getResponseExceptionMessage(responseException);
                OG173.getInstance().setServerUnavailableMessage(message);
            }
        }
    }

    @Override
    public <T> void onSuccess(Request request, Response<T> response) {
    }
}
